/*
 * Holds one CHIP device controller per fabric id and the info for the app's main fabric. It is a
 * process-wide singleton whose constructor sets up the shared AndroidChipPlatform before any
 * controller is made. initMainController must run first: it stores the fabric info that
 * getMainController later uses to rebuild the controller on demand. Controllers built from another
 * fabric's certificate chain are flagged false and are replaced if the main controller is created
 * for the same fabric id. releaseAll shuts every controller down and forgets the main fabric.
 */
package com.calverex.sdk.matterlib;

import android.content.Context;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.Nullable;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ControllerParams;
import chip.platform.AndroidBleManager;
import chip.platform.AndroidChipPlatform;
import chip.platform.ChipMdnsCallbackImpl;
import chip.platform.DiagnosticDataProviderImpl;
import chip.platform.NsdManagerServiceBrowser;
import chip.platform.PreferencesConfigurationManager;

import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.util.IntermediateKeypairDelegate;
import com.calverex.sdk.matter.util.OperationalKeypairDelegate;
import com.calverex.sdk.matter.util.RootKeypairDelegate;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.NocChainInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FabricManager {

    public static final String TAG = "thing_matter  _ChipDeviceControllerManager";

    /**
     * Keyed by fabric id. The Boolean is true for a controller made by initMainController and
     * false for one made by createShareController. One entry per fabric, so a later put replaces
     * the earlier controller.
     */
    public Map<Long, Pair<ChipDeviceController, Boolean>> controllers = new ConcurrentHashMap<>();

    private FabricInfo fabricInfo;

    /**
     * Static and set at most once by initPlatform, so every controller uses the same platform.
     */
    private static AndroidChipPlatform platform;


    public static FabricManager getInstance() {
        return FabricManager.InstanceHolder.getInstance();
    }

    /**
     * 创建设备所需的控制器
     */
    public void initMainController(FabricInfo mainFabricInfo) {
        try {
            fabricInfo = mainFabricInfo;
            long fabricId = mainFabricInfo.fabricId;
            long nodeId = mainFabricInfo.nodeId;

            L.i(TAG, "Create main controller fabricId is: " + fabricId + " ,nodeId is: " + nodeId);
            // An existing shared (false) entry for this fabric is closed, dropped and rebuilt as
            // the main controller. An existing main (true) entry is kept as is.
            Pair<ChipDeviceController, Boolean> pair = controllers.get(fabricId);
            if (pair != null && !pair.second) {
                //如果是共享的fabric 控制器，那么这里先释放掉
                pair.first.close();
                controllers.remove(fabricId);
                pair = null;
            }

            if (pair == null) {
                ControllerParams.Builder builder = ControllerParams.newBuilder();
                builder.setIntermediateKeypairDelegate(IntermediateKeypairDelegate.INSTANCE);
                builder.setRootKeypairDelegate(RootKeypairDelegate.INSTANCE);
                builder.setKeypairDelegate(OperationalKeypairDelegate.INSTANCE);
                // Certificates arrive Base64 text and are decoded without line wrapping. Unlike a
                // shared controller, no operational certificate is set here.
                builder.setRootCertificate(Base64.decode(mainFabricInfo.rcac, Base64.NO_WRAP));
                builder.setIntermediateCertificate(Base64.decode(mainFabricInfo.icac, Base64.NO_WRAP));
                ChipDeviceController controller = new ChipDeviceController(builder.build(), fabricId, nodeId);
                controllers.put(fabricId, new Pair<>(controller, true));
                L.i(TAG, "Main Controller create success.");
            } else {
                L.i(TAG, "Main Controller already created.");
            }
        } catch (Throwable throwable) {
            // Any failure is only logged. The map is left without a main entry, so
            // getMainController returns null.
            L.e(TAG, "Create main device controller exception" + throwable);
        }
    }


    public long getNodeId() {
        // Returns 0 while initMainController has not run or after releaseAll.
        return fabricInfo != null ? fabricInfo.nodeId : 0;
    }

    public FabricInfo getFabricInfo() {
        return fabricInfo;
    }

    public long getFabricId() {
        return fabricInfo != null ? fabricInfo.fabricId : 0;
    }

    @Nullable
    public synchronized ChipDeviceController getMainController() {
        Pair<ChipDeviceController, Boolean> pair = null;

        if (fabricInfo != null) {
            pair = controllers.get(fabricInfo.fabricId);

            if (pair == null) {
                initMainController(fabricInfo);
                pair = controllers.get(fabricInfo.fabricId);
            }
        } else {
            L.e(TAG, "Must initialize first.");
        }

        if (pair != null) {
            return pair.first;
        } else {
            return null;
        }
    }


    /**
     * 把所有与Matter设备连接的控制器都释放掉
     */
    public void releaseAll() {
        if (controllers != null && !controllers.isEmpty()) {
            for (Map.Entry<Long, Pair<ChipDeviceController, Boolean>> entry : controllers.entrySet()) {
                try {
                    // Each controller's commissioning is shut down and the controller closed
                    // separately, and errors are ignored so one failure does not stop the rest.
                    // The map is cleared afterwards either way.
                    entry.getValue().first.shutdownCommissioning();
                    entry.getValue().first.close();
                } catch (Throwable throwable) {

                }
            }
            controllers.clear();
        }
        // After this, getMainController logs and returns null until initMainController is called
        // again.
        fabricInfo = null;
    }

    private FabricManager() {
        // The platform is set up when the holder's static field is first initialized, which
        // happens on the first getInstance call.
        initPlatform(ThingSmartSdk.getApplication());
    }

    public static class InstanceHolder {

        private static FabricManager instance = new FabricManager();

        private InstanceHolder() {
        }

        public static FabricManager getInstance() {
            return instance;
        }
    }

    @Nullable
    public ChipDeviceController getControllerByFabric(long fabricId) {
        Pair<ChipDeviceController, Boolean> pair = controllers.get(fabricId);
        return pair != null ? pair.first : null;
    }

    @Nullable
    public ChipDeviceController getControllerForChain(NocChainInfo chain) {
        Pair<ChipDeviceController, Boolean> pair = controllers.get(chain.fabricId);
        // A shared controller is built only when no controller exists for the fabric. If the main
        // controller owns that fabric id, the main controller is returned. Returns null if
        // creation failed.
        if (pair == null) {
            createShareController(chain);
            pair = controllers.get(chain.fabricId);
        }
        return pair != null ? pair.first : null;
    }

    public void createShareController(NocChainInfo noc) {
        try {
            long fabricId = noc.fabricId;
            long nodeId = noc.nodeId;
            L.i(TAG, "Create share controller, fabricId is: " + fabricId + " ,nodeId is: " + nodeId);
            ControllerParams.Builder builder = ControllerParams.newBuilder();
            builder.setRootCertificate(Base64.decode(noc.rcac, Base64.NO_WRAP));
            builder.setIntermediateCertificate(Base64.decode(noc.icac, Base64.NO_WRAP));
            // The shared controller uses the chain's own operational certificate besides its root
            // and intermediate certificates.
            builder.setOperationalCertificate(Base64.decode(noc.noc, Base64.NO_WRAP));
            builder.setIntermediateKeypairDelegate(IntermediateKeypairDelegate.INSTANCE);
            builder.setRootKeypairDelegate(RootKeypairDelegate.INSTANCE);
            builder.setKeypairDelegate(OperationalKeypairDelegate.INSTANCE);
            ChipDeviceController controller =
                    new ChipDeviceController(builder.build(), fabricId, nodeId);
            // Flagged false, so a later initMainController for this fabric id discards it.
            controllers.put(fabricId, new Pair<>(controller, false));
            L.i(TAG, "Create share controller success.");
        } catch (Throwable throwable) {
            L.w(TAG, "Create share device controller exception" + throwable);
        }
    }

    public void cleanSession() {
        try {
            if (this.fabricInfo != null) {
                // Cleans the session and closes only the main fabric's controller. The closed
                // controller leaves the map, so getMainController builds a new one.
                Pair<ChipDeviceController, Boolean> pair = this.controllers.get(this.fabricInfo.fabricId);
                if (pair != null) {
                    pair.first.cleanSession();
                    pair.first.close();
                    this.controllers.remove(this.fabricInfo.fabricId);
                }
            }

        } catch (Throwable e) {
            L.i(TAG, "clean session failed " + e);
        }
    }

    public AndroidChipPlatform initPlatform(Context context) {
        // Only the first call with a non-null context loads JNI and builds the platform. Later
        // calls return the same platform, and it stays null if the context was null.
        if (platform == null && context != null) {
            ChipDeviceController.loadJni();
            platform =new AndroidChipPlatform(new AndroidBleManager(), MatterKeyValueStore.getInstance(), new PreferencesConfigurationManager(context), new ChipKeyValueStore(context), new NsdManagerServiceBrowser(context), new ChipMdnsCallbackImpl(), new DiagnosticDataProviderImpl(context));
        }
        return platform;
    }

    public long getCommissioningDevicePointer(long devId) {
        // Without a main controller there is no device being commissioned, which reads as 0.
        ChipDeviceController controller = getMainController();
        return controller != null ? controller.getDeviceBeingCommissionedPointer(devId) : 0;
    }


}
