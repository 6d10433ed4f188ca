package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.ApiServer;
import com.calverex.smart.android.network.ThingSmartNetWork;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's cloud (a server that commands other machines is not rebuilt here): it
 * answers the app's API requests from its own state, which a run builds by registering spaces and
 * products (by Matter vendor and product id) and which earlier requests extend. A space's fabric
 * is made on its first request and stays: a random fabric id and an EC P-256 root key, whose
 * certificates are the stand-in's own plain form (fabric id, node id, subject key, signed by the
 * root), not Matter certificates. Node ids are handed out per device uuid (and per controller key)
 * within a fabric; a device without a uuid gets a new one each time. Devices join a space by
 * activation: a third-party one through the app, one of the maker's own kind by its own request
 * with an activation token the cloud issued to the space (a refused request is kept as the token's
 * error), or through the gateway it joined, which the run registers too. A product's data point
 * schema is what a run adds to it; the product's dp engine file (its data point types by dp id)
 * is written to a local file when asked for, and served by that file's URL. Unknown spaces,
 * products, devices and APIs get an error answer.
 */
public class StandInCloud implements ApiServer {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Set<Long> spaces = new HashSet<>();
    private final Map<String, JSONObject> products = new HashMap<>();
    private final Map<Long, Fabric> fabrics = new HashMap<>();
    private final Map<String, JSONObject> devices = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, JSONArray> refusals = new HashMap<>();

    /** The server the app was set up with. */
    public static StandInCloud current() {
        return (StandInCloud) ThingSmartNetWork.getApiServer();
    }

    public synchronized StandInCloud addSpace(long spaceId) {
        spaces.add(spaceId);
        return this;
    }

    /** A product of the maker's own kind answers access type 1, a third-party one 2. */
    public synchronized StandInCloud addProduct(int vendorId, int productId, String thingProductId, boolean ownKind) {
        JSONObject product = new JSONObject();
        product.put("productId", thingProductId);
        product.put("accessType", ownKind ? 1 : 2);
        product.put("schemaMap", new JSONObject());
        products.put(vendorId + "/" + productId, product);
        return this;
    }

    /** A new activation token of the space, as the app gets one before it adds a device. */
    public synchronized String token(long spaceId) {
        String token = Long.toHexString(RANDOM.nextLong());
        tokens.put(token, spaceId);
        return token;
    }

    /** A gateway of the space: a device, and a node of the space's fabric, that carries sub-devices. */
    public synchronized StandInCloud addGateway(String devId, long spaceId) {
        devices.put(devId, new JSONObject().fluentPut("devId", devId).fluentPut("communicationId", devId)
                .fluentPut("spaceId", spaceId).fluentPut("nodeId", fabric(spaceId).node(devId)));
        return this;
    }

    /** A data point of the product's schema: its type ("bool", "value", "enum"...) and property JSON. */
    public synchronized StandInCloud addDataPoint(String thingProductId, int dpId, String schemaType, String property) {
        productByThingId(thingProductId).getJSONObject("schemaMap").put(String.valueOf(dpId),
                new JSONObject().fluentPut("schemaType", schemaType).fluentPut("property", property));
        return this;
    }

    @Override
    public synchronized String request(String apiName, String version, String postData) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("result", handle(apiName + "/" + version, JSON.parseObject(postData)));
            answer.put("success", true);
        } catch (CloudError e) {
            answer.put("success", false);
            answer.put("errorCode", e.code);
            answer.put("errorMsg", e.getMessage());
        }
        return answer.toJSONString();
    }

    private Object handle(String api, JSONObject in) {
        switch (api) {
            case "matter.product.info/1.0":
                return product(in);
            case "matter.product.files/1.0":
                return engineFiles(productByThingId(in.getString("productId")), in.getString("engineVersion"));
            case "matter.fabric.alloc/1.0": {
                Fabric fabric = fabric(in.getLongValue("spaceId"));
                return new JSONObject().fluentPut("fabricId", fabric.fabricId).fluentPut("rcac", fabric.rcac);
            }
            case "matter.fabric.icac/1.0": {
                Fabric fabric = fabric(in.getLongValue("gid"));
                return chain(fabric, in.getString("pubKey"));
            }
            case "matter.device.node.alloc/1.0": {
                Fabric fabric = fabric(in.getLongValue("spaceId"));
                String uuid = in.getString("uuid");
                return new JSONObject().fluentPut("nodeId", fabric.node(uuid != null ? uuid : "no uuid:" + fabric.nodes.size()));
            }
            case "matter.device.third.active/1.0":
                return thirdDeviceActive(in);
            case "device.active/1.0": {
                String token = in.getString("token");
                try {
                    Long spaceId = tokens.get(token);
                    if (spaceId == null) {
                        throw new CloudError("TOKEN_INVALID", "No token " + token);
                    }
                    activate(spaceId, in, null).put("token", token);
                } catch (CloudError e) {
                    refusals.computeIfAbsent(token, t -> new JSONArray()).add(new JSONObject().fluentPut("uuid", in.getString("uuid"))
                            .fluentPut("errorCode", e.code).fluentPut("errorMsg", e.getMessage()));
                    throw e;
                }
                return true;
            }
            case "device.active.list/1.0": {
                JSONArray found = new JSONArray();
                for (JSONObject device : devices.values()) {
                    if (in.getString("token").equals(device.getString("token"))
                            && (in.getBooleanValue("matter") || !device.getBooleanValue("thingMatter") && !device.getBooleanValue("tripartiteMatter"))) {
                        found.add(device);
                    }
                }
                return new JSONObject().fluentPut("successDevices", found)
                        .fluentPut("errorDevices", refusals.getOrDefault(in.getString("token"), new JSONArray()));
            }
            case "device.gateway.sub.active/1.0": {
                JSONObject gateway = device(in.getString("gwId"));
                return activate(gateway.getLongValue("spaceId"), in, gateway.getString("devId")).get("devId");
            }
            case "device.gateway.sub.list/1.0": {
                JSONArray subs = new JSONArray();
                String gwId = in.getString("gwId");
                for (JSONObject device : devices.values()) {
                    if (gwId.equals(device.getString("communicationId")) && !gwId.equals(device.getString("devId"))) {
                        subs.add(device);
                    }
                }
                return subs;
            }
            case "device.get/1.0": {
                JSONObject device = device(in);
                if (device.getLongValue("spaceId") != in.getLongValue("gid")) {
                    throw new CloudError("DEVICE_NOT_FOUND", "No device " + in.getString("devId") + " in space " + in.get("gid"));
                }
                return device;
            }
            case "matter.device.nodes/1.0": {
                JSONArray nodes = new JSONArray();
                for (String devId : in.getJSONArray("devIds").toJavaList(String.class)) {
                    nodes.add(new JSONObject().fluentPut("devId", devId).fluentPut("nodeId", device(devId).get("nodeId")));
                }
                return nodes;
            }
            case "matter.device.passcode/1.0": {
                JSONObject device = device(in);
                if (in.getBooleanValue("forceRefresh") || !device.containsKey("passcode")) {
                    device.put("passcode", 1 + RANDOM.nextInt(99999998));
                }
                return new JSONObject().fluentPut("passcode", device.get("passcode"));
            }
            case "matter.device.noc.update/1.0":
                device(in).put("cloudKey", in.getString("cloudKey"));
                return true;
            case "matter.device.noc.sign/1.0": {
                JSONObject device = device(in);
                String cloudKey = device.getString("cloudKey");
                return new JSONObject().fluentPut("noc", fabricOf(device).certificate(device.getLongValue("nodeId"),
                        cloudKey == null ? new byte[0] : cloudKey.getBytes()));
            }
            case "matter.device.subjects/1.0":
                return fabricOf(device(in)).controllers;
            case "matter.device.subjects.update/1.0": {
                JSONObject device = device(in);
                boolean written = in.getBooleanValue("success");
                if (written) {
                    device.put("subjects", in.getJSONArray("subjects"));
                }
                return written;
            }
            case "matter.device.noc.chain/1.0": {
                Fabric fabric = fabricOf(device(in));
                JSONObject chain = chain(fabric, in.getString("pubKey"));
                return chain.fluentPut("noc", fabric.certificate(chain.getLongValue("nodeId"), key(in.getString("pubKey"))));
            }
            default:
                throw new CloudError("API_NOT_FOUND", "No API " + api);
        }
    }

    private JSONObject product(JSONObject in) {
        JSONObject product = products.get(Integer.parseInt(in.getString("vid")) + "/" + Integer.parseInt(in.getString("pid")));
        if (product == null) {
            throw new CloudError("PRODUCT_NOT_FOUND", "No Matter product " + in.get("vid") + "/" + in.get("pid"));
        }
        return product;
    }

    private JSONObject productByThingId(String thingProductId) {
        for (JSONObject product : products.values()) {
            if (product.getString("productId").equals(thingProductId)) {
                return product;
            }
        }
        throw new CloudError("PRODUCT_NOT_FOUND", "No product " + thingProductId);
    }

    private static JSONArray engineFiles(JSONObject product, String engineVersion) {
        JSONObject types = new JSONObject();
        product.getJSONObject("schemaMap").forEach((dpId, schema) -> types.put(dpId, ((JSONObject) schema).get("schemaType")));
        try {
            File file = File.createTempFile("engine", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), types.toJSONString().getBytes(StandardCharsets.UTF_8));
            return new JSONArray().fluentAdd(new JSONObject().fluentPut("fileKey", product.getString("productId") + "_" + engineVersion)
                    .fluentPut("url", file.toURI().toString()));
        } catch (IOException e) {
            throw new CloudError("FILE_ERROR", e.getMessage());
        }
    }

    /** A third-party device joins the space as a device of the product its vendor and product id name. */
    private JSONObject thirdDeviceActive(JSONObject in) {
        JSONObject product = product(in);
        long spaceId = in.getLongValue("gid");
        fabric(spaceId);
        JSONObject device = new JSONObject();
        String devId = "vdev" + Long.toHexString(RANDOM.nextLong() >>> 4);
        device.put("devId", devId);
        device.put("communicationId", devId);
        device.put("productId", product.getString("productId"));
        device.put("productBean", productBean(product));
        device.put("thingMatter", false);
        device.put("tripartiteMatter", true);
        device.put("spaceId", spaceId);
        device.put("nodeId", in.getLongValue("nodeId"));
        devices.put(devId, device);
        return new JSONObject().fluentPut("devId", devId);
    }

    /**
     * A device that asks itself (or through its gateway gwId) joins the space as a device of the
     * product its vendor and product id name; the same uuid joining again keeps its devId.
     */
    private JSONObject activate(long spaceId, JSONObject in, String gwId) {
        JSONObject product = product(in);
        fabric(spaceId);
        String uuid = in.getString("uuid");
        JSONObject device = null;
        for (JSONObject known : devices.values()) {
            if (uuid != null && uuid.equals(known.getString("uuid")) && known.getLongValue("spaceId") == spaceId) {
                device = known;
            }
        }
        if (device == null) {
            String devId = "dev" + Long.toHexString(RANDOM.nextLong() >>> 4);
            device = new JSONObject().fluentPut("devId", devId).fluentPut("uuid", uuid).fluentPut("spaceId", spaceId);
            devices.put(devId, device);
        }
        boolean ownKind = product.getIntValue("accessType") == 1;
        device.put("communicationId", gwId == null ? device.getString("devId") : gwId);
        device.put("productId", product.getString("productId"));
        device.put("productBean", productBean(product));
        device.put("thingMatter", ownKind);
        device.put("tripartiteMatter", !ownKind);
        device.put("nodeId", in.getLongValue("nodeId"));
        return device;
    }

    /** The product as a device carries it: its id and data point schema. */
    private static JSONObject productBean(JSONObject product) {
        return new JSONObject().fluentPut("id", product.getString("productId"))
                .fluentPut("schemaInfo", new JSONObject().fluentPut("schemaMap", product.get("schemaMap")));
    }

    private JSONObject device(JSONObject in) {
        return device(in.getString("devId"));
    }

    private JSONObject device(String devId) {
        JSONObject device = devices.get(devId);
        if (device == null) {
            throw new CloudError("DEVICE_NOT_FOUND", "No device " + devId);
        }
        return device;
    }

    /** The space's fabric, made on the space's first request. */
    private Fabric fabric(long spaceId) {
        if (!spaces.contains(spaceId)) {
            throw new CloudError("SPACE_NOT_FOUND", "No space " + spaceId);
        }
        return fabrics.computeIfAbsent(spaceId, id -> new Fabric());
    }

    private Fabric fabricOf(JSONObject device) {
        return fabric(device.getLongValue("spaceId"));
    }

    /** Root and intermediate certificates for a controller key, and the controller's node id. */
    private JSONObject chain(Fabric fabric, String pubKey) {
        long nodeId = fabric.node("controller:" + pubKey);
        if (!fabric.controllers.contains(nodeId)) {
            fabric.controllers.add(nodeId);
        }
        return new JSONObject().fluentPut("fabricId", fabric.fabricId).fluentPut("nodeId", nodeId)
                .fluentPut("rcac", fabric.rcac).fluentPut("icac", fabric.certificate(0, key(pubKey)));
    }

    private static byte[] key(String pubKey) {
        try {
            return Base64.getDecoder().decode(pubKey);
        } catch (IllegalArgumentException e) {
            throw new CloudError("PARAM_ERROR", "Bad public key");
        }
    }

    private static final class Fabric {
        final long fabricId = RANDOM.nextLong() >>> 1 | 1;
        final KeyPair root;
        final String rcac;
        final Map<String, Long> nodes = new HashMap<>();
        final List<Long> controllers = new ArrayList<>();

        Fabric() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                root = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            rcac = certificate(0, root.getPublic().getEncoded());
        }

        long node(String owner) {
            Long nodeId = nodes.get(owner);
            if (nodeId == null) {
                nodeId = nodes.size() + 1L;
                nodes.put(owner, nodeId);
            }
            return nodeId;
        }

        /** Base64 of fabric id, node id and subject key, followed by the root's signature of them. */
        String certificate(long nodeId, byte[] subjectKey) {
            byte[] body = ByteBuffer.allocate(16 + subjectKey.length).putLong(fabricId).putLong(nodeId).put(subjectKey).array();
            try {
                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initSign(root.getPrivate());
                signature.update(body);
                byte[] signed = signature.sign();
                return Base64.getEncoder().encodeToString(ByteBuffer.allocate(body.length + signed.length).put(body).put(signed).array());
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class CloudError extends RuntimeException {
        final String code;

        CloudError(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
