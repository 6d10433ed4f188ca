/*
 * Wraps the asynchronous Matter cloud requests of one MatterApiRequest in the SDK's callback
 * interfaces. Most methods forward their arguments, attach a Business.ResultListener, and convert
 * its onFailure into callback.onError and its onSuccess into callback.onSuccess. Failures carry
 * either a fixed error code string or the server's own code, together with the server's error
 * message. getMatterDevNodeId is the one path with extra steps: on API 23 and above it first makes
 * sure DeviceNodeRepository holds a fabric for the space, then hands off to fetchDevNodeId, which
 * reads the node id out of a JSON string response.
 */
package com.calverex.sdk.matterlib;

import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.matter.api.IMatterModel;
import com.calverex.sdk.matter.bean.FabricAllocBean;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.bean.MatterNocSignBean;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.MatterProductInfoBean;
import com.calverex.smart.sdk.bean.NocChainInfo;
import com.calverex.smart.sdk.bean.OpenFabricInfo;
import com.calverex.smart.sdk.bean.ProductCloudFileBean;
import com.calverex.smart.sdk.bean.ThirdMatterActiveBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Holds no state besides the request object, so one instance can serve many calls. Results arrive
 * only through the supplied callbacks, on whatever thread the listener is invoked from.
 */
public class MatterModelImpl implements IMatterModel {
    private static final String TAG = "thing_matter MatterModel";

    /**
     * Every method in the class sends its network call through this single instance.
     */
    private final MatterApiRequest matterRequest = new MatterApiRequest();

    /**
     * Failures are reported with the fixed code "3022" plus the server message, so the server's
     * own error code is not passed on to the caller.
     */
    public void getDeviceNodes(Set<String> devIds, IThingDataCallback<ArrayList<DeviceNodeBean>> callback) {
        matterRequest.getDeviceNodes(devIds, new Business.ResultListener<ArrayList<DeviceNodeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceNodeBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError("3022", bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceNodeBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * Uses the same fixed failure code "3012" as getMatterFabric, so a caller cannot tell the two
     * requests apart by code alone.
     */
    @Override
    public void getIcacFabricInfo(long gid, String pubKey, IThingDataCallback<FabricInfo> callback) {
        matterRequest.getIcacFabricInfo(gid, pubKey, new Business.ResultListener<FabricInfo>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FabricInfo bizResult, String apiName) {
                if (callback != null) {
                    callback.onError("3012", bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FabricInfo result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Resolves a device node id for a space, creating that space's fabric first when the
     * repository does not have one yet.
     */
    @Override
    public void getMatterDevNodeId(long spaceId, String uuid, String counter, String encryptedStr, String elementId, String options, IThingDataCallback<Long> callback) {
        // The repository lookup runs only on API level 23 (M) or higher. On older levels the
        // fabric check is skipped and the node id is fetched directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DeviceNodeRepository repository = DeviceNodeRepository.getInstance();
            // When no fabric exists for spaceId, it is initialised with the application context.
            // The node id fetch starts only after that initialisation succeeds, so a fetch never
            // runs against a missing fabric on this path.
            if (!repository.fabricExist(spaceId)) {
                L.i(TAG, "current family fabric not exit , start init fabric");
                repository.initFabric(ThingSmartSdk.getApplication(), spaceId, new IThingDataCallback<OpenFabricInfo>() {
                    @Override
                    public void onSuccess(OpenFabricInfo result) {
                        fetchDevNodeId(spaceId, uuid, counter, encryptedStr, elementId, options, callback);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.w(TAG, " init fabric failed " + errorMessage);
                        // Initialisation errors keep the repository's own code and message instead
                        // of being mapped to a fixed code.
                        callback.onError(errorCode, errorMessage);
                    }
                });
            } else {
                // The fabric is already present, so no initialisation round trip is needed.
                fetchDevNodeId(spaceId, uuid, counter, encryptedStr, elementId, options, callback);
            }
        } else {
            fetchDevNodeId(spaceId, uuid, counter, encryptedStr, elementId, options, callback);
        }
    }

    @Override
    public void getMatterFabric(long spaceId, String elementId, IThingDataCallback<FabricAllocBean> callback) {
        // spaceId 0 sets the flag to 1 and any other value sets it to 0. For example, spaceId 0
        // gives isMainland 1, while spaceId 12345 or -1 gives 0. fetchDevNodeId uses the same
        // rule.
        int isMainland = 0;
        if (spaceId == 0) {
            isMainland = 1;
        }
        matterRequest.getMatterFabric(spaceId, isMainland, elementId, new Business.ResultListener<FabricAllocBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FabricAllocBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError("3012", bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FabricAllocBean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * On failure a warning is logged and the server's own error code is passed through instead of
     * a fixed one. The type and options values are forwarded unchanged.
     */
    @Override
    public void getMatterProductInfo(String vid, String productId, int type, String options, IThingResultCallback<MatterProductInfoBean> callback) {
        matterRequest.getMatterProductInfo(vid, productId, type, options,
                new Business.ResultListener<MatterProductInfoBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, MatterProductInfoBean bizResult, String apiName) {
                        L.w(TAG, "check matter product info failed code is: " + businessResponse.getErrorCode()
                                + " error message is: " + businessResponse.getErrorMsg());
                        if (callback != null) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, MatterProductInfoBean resultBean, String apiName) {
                        if (callback != null) {
                            callback.onSuccess(resultBean);
                        }
                    }
                });
    }

    /**
     * A null version is passed on as is to the request. Failures report the server's code rather
     * than a fixed one.
     */
    @Override
    public void getPKFileUrlInfo(String productId, String engineVersion, @Nullable String version, IThingDataCallback<ArrayList<ProductCloudFileBean>> callback) {
        matterRequest.getPKFileUrlInfo(productId, engineVersion, version, new Business.ResultListener<ArrayList<ProductCloudFileBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductCloudFileBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductCloudFileBean> result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * forceRefresh is only forwarded to the request. Failures map to the fixed code "3014".
     */
    @Override
    public void getPasscode(String devId, boolean forceRefresh, IThingDataCallback<IThingMatterMultipleFabricDevice.MultipleFabricPasscode> callback) {
        matterRequest.getPasscode(devId, forceRefresh,
                new Business.ResultListener<IThingMatterMultipleFabricDevice.MultipleFabricPasscode>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, IThingMatterMultipleFabricDevice.MultipleFabricPasscode result, String apiName) {
                        if (callback != null) {
                            callback.onError("3014", bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, IThingMatterMultipleFabricDevice.MultipleFabricPasscode result, String apiName) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Forwards the activation fields in their given order. Any failure is reported as "3006" with
     * the server message.
     */
    @Override
    public void thirdDeviceActive(long gid, String thingProductId, String vendorId, String productId, int discriminator, long nodeId, String options, IThingDataCallback<ThirdMatterActiveBean> callback) {
        matterRequest.thirdDeviceActive(gid, thingProductId, vendorId, productId, discriminator, nodeId, options,
                new Business.ResultListener<ThirdMatterActiveBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ThirdMatterActiveBean result, String apiName) {
                        if (callback != null) {
                            callback.onError("3006", bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ThirdMatterActiveBean result, String apiName) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * The callback is raw-typed and receives null on success, so the caller learns only whether
     * the update happened.
     */
    @Override
    public void updateNoc(String deviceId, String cloudKey, IThingResultCallback callback) {
        matterRequest.updateNoc(deviceId, cloudKey, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                if (callback != null) {
                    // A request that succeeds at the transport level still counts as an error
                    // unless the Boolean result is true. A null or false result goes to onError
                    // with the response's code and message.
                    if (result != null && result) {
                        callback.onSuccess(null);
                    } else {
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * Passes the server's error code on failure and the parsed sign bean on success, with no
     * further checks.
     */
    @Override
    public void uploadNocSign(String deviceId, IThingResultCallback<MatterNocSignBean> callback) {
        matterRequest.uploadNocSign(deviceId, new Business.ResultListener<MatterNocSignBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MatterNocSignBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MatterNocSignBean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Shares the failure code "3021" with updateSubjects.
     */
    public void getDeviceNodeIds(String devId, IThingDataCallback<ArrayList<Long>> callback) {
        matterRequest.getDeviceNodeIds(devId, new Business.ResultListener<ArrayList<Long>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<Long> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError("3021", bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<Long> bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * Unlike updateNoc, the Boolean result goes to onSuccess unchanged, so a false or null result
     * reaches the caller as a success value and not as an error. The success argument is only
     * forwarded to the request.
     */
    public void updateSubjects(String devId, List<Long> subjects, boolean success, IThingDataCallback<Boolean> callback) {
        matterRequest.updateSubjects(devId, subjects, success, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError("3021", bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * Failures map to the fixed code "3020". The public key is forwarded unchanged with the device
     * id.
     */
    public void getNocChainInfo(String devId, String pubKey, IThingDataCallback<NocChainInfo> callback) {
        matterRequest.getNocChainInfo(devId, pubKey, new Business.ResultListener<NocChainInfo>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, NocChainInfo bizResult, String apiName) {
                if (callback != null) {
                    callback.onError("3020", bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, NocChainInfo bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * Requests the device node id and reads it from the "nodeId" field of the response.
     */
    public void fetchDevNodeId(long spaceId, String uuid, String counter, String encryptedStr, String elementId, String options, IThingDataCallback<Long> callback) {
        // Uses the same mainland rule as getMatterFabric: spaceId 0 gives 1 and any other spaceId
        // gives 0.
        int isMainland = 0;
        if (spaceId == 0) {
            isMainland = 1;
        }
        // The derived isMainland flag is inserted between encryptedStr and elementId. The other
        // arguments keep their order from the caller.
        matterRequest.fetchDevNodeId(spaceId, uuid, counter, encryptedStr, isMainland, elementId, options,
                new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, String result, String apiName) {
                        if (callback != null) {
                            // Every failure of this request is reported as "3000", whatever the
                            // server returned.
                            callback.onError("3000", bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onSuccess(BusinessResponse bizResponse, String result, String apiName) {
                        // The result arrives as JSON text and is parsed here. For example,
                        // {"nodeId":"4660"} gives the string "4660", which parses to the long
                        // 4660.
                        JSONObject object = JSON.parseObject(result);
                        String nodeId = object.getString("nodeId");
                        // If nodeId is absent or not a decimal number, Long.parseLong throws
                        // NumberFormatException inside this listener, and callback.onError is not
                        // called.
                        long devNodeId = Long.parseLong(nodeId);
                        callback.onSuccess(devNodeId);
                    }
                });
    }


}
