package com.calverex.sdk.matter.control.cache;

import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matterlib.MatterModelImpl;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductCloudFileBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The dp engine files of the products, fetched from the cloud into the app's files and known by
 * their file keys.
 */
public enum EngineFileCacheManager {
    INSTANCE;

    private static final String TAG = "thing_matter EngineFileCache";

    /** Product id to the key of its engine file, once the file is cached. */
    private final Map<String, String> fileKeys = new ConcurrentHashMap<>();

    /** The key of the product's cached engine file, or null when none is cached. */
    public String getFileKey(String productId) {
        return fileKeys.get(productId);
    }

    public String getFilePathByFileKey(String fileKey) {
        return new File(directory(), fileKey).getAbsolutePath();
    }

    /** Asks the cloud for the product's engine file for this engine version and caches it. */
    public void checkFile(String productId) {
        new MatterModelImpl().getPKFileUrlInfo(productId, ThingMatterController.INSTANCE.getDpEngineVersion(), null,
                new IThingDataCallback<ArrayList<ProductCloudFileBean>>() {
                    @Override
                    public void onSuccess(ArrayList<ProductCloudFileBean> files) {
                        if (files.isEmpty()) {
                            L.w(TAG, "no engine file for product " + productId);
                            return;
                        }
                        ProductCloudFileBean file = files.get(0);
                        ThingExecutor.getInstance().excutorDiscardOldestPolicy(() -> download(productId, file));
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        L.w(TAG, "engine file info of " + productId + " failed: " + errorMsg);
                    }
                });
    }

    private void download(String productId, ProductCloudFileBean file) {
        try (InputStream in = new URL(file.url).openStream();
             OutputStream out = new FileOutputStream(new File(directory(), file.fileKey))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            fileKeys.put(productId, file.fileKey);
        } catch (IOException e) {
            L.e(TAG, "engine file of " + productId + " not fetched", e);
        }
    }

    private File directory() {
        File directory = new File(ThingSmartSdk.getApplication().getFilesDir(), "matter_engine");
        directory.mkdirs();
        return directory;
    }
}
