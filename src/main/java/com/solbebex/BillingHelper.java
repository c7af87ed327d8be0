/*
 * Wraps a Play Billing client to buy and consume one in-app product, reporting every outcome
 * through OnBillingListener. startSetup stores the product id, account id and listener, then
 * connects; onBillingSetupFinished fetches product details unless they are already cached in
 * productDetailsMap, and onProductDetailsResponse caches them before queryPurchases runs.
 * onQueryPurchasesResponse either consumes owned but unacknowledged purchases or opens the
 * purchase screen with launchBillingFlow, whose result comes back through onPurchasesUpdated and
 * then processPurchases and consumeAsync. startSetup, or at least create, must run first, because
 * every other method uses billingClient and listener without a null check.
 */
package com.solbebex;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.GlobalMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingHelper implements BillingClientStateListener, ProductDetailsResponseListener,
        PurchasesUpdatedListener {
    /**
     * Built by create; stays null until create or startSetup runs.
     */
    private BillingClient billingClient;
    /**
     * Set by startSetup and used both as the product to query and as the key into
     * productDetailsMap.
     */
    private String productId;
    private String obfuscatedAccountId;
    /**
     * Receives every result. A non-null Purchase is passed only together with an OK code; every
     * failure path passes null.
     */
    private OnBillingListener listener;

    private Activity activity;
    private final String  TAG = BillingHelper.class.getSimpleName();
    /**
     * Off by default and changed only by enableDebugLogging; it controls the file copy only, and
     * Logcat output is written either way.
     */
    private boolean loggingEnabled = false; // 记录谷歌内购日志

    public BillingHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Appends the message plus a newline in UTF-8 to billing_log.txt. The path is built by plain
     * string concatenation with no separator added. Every exception is swallowed, so a logging
     * failure never interrupts a billing step.
     */
    private void appendToLogFile(String logContent) {
        try {
            if(! loggingEnabled) return;
            String filePath = AndroidApi.GetSDResPath() + "billing_log.txt";
            File logFile = new File(filePath);
            if (!logFile.exists()) {
                logFile.createNewFile();  // 如果文件不存在，创建新文件
            }
    
            FileOutputStream fos = new FileOutputStream(logFile, true);  // true 表示追加模式
            fos.write(logContent.getBytes("UTF-8"));
            fos.write("\n".getBytes("UTF-8"));
            fos.close();
        } catch (Exception e) {
        }
    }
    
    /**
     * Each of these four helpers writes to Logcat at its own level, then passes the same text to
     * appendToLogFile.
     */
    private void logDebug(String tag, String message) {
        Log.d(tag, message);
        appendToLogFile(message);
    }
    
    private void logError(String tag, String message) {
        Log.e(tag, message);
        appendToLogFile(message);
    }
    
    private void logInfo(String tag, String message) {
        Log.i(tag, message);
        appendToLogFile(message);
    }
    
    private void logWtf(String tag, String message) {
        Log.wtf(tag, message);
        appendToLogFile(message);
    }

    public interface OnBillingListener {
        void onBillingResponse(BillingResult billingResult, Purchase purchase);
    }

    /**
     * Acknowledges without consuming. Only a PURCHASED purchase that is not yet acknowledged gets
     * a request; any other purchase returns without calling the listener.
     */
    public void acknowledgePurchase(Purchase purchase) {
        logDebug(TAG, "acknowledgePurchase");

        if (!billingClient.isReady()) {
            logError(TAG, "acknowledgePurchase: BillingClient is not ready");
            listener.onBillingResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(),
                    null);
            return;
        }

        logDebug(TAG, "consumeAsync: " + purchase.getSkus() + " " + purchase.getPurchaseState());
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            // 确认订单
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            // On success the listener gets a newly built OK result with the purchase, so Play's
            // debug message is dropped; on failure it gets Play's own result with a null purchase.
            billingClient.acknowledgePurchase(params,
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            int responseCode = billingResult.getResponseCode();
                            String debugMessage = billingResult.getDebugMessage();

                            logDebug(TAG, "onAcknowledgePurchaseResponse: " + responseCode + " " + debugMessage);

                            if (responseCode == BillingClient.BillingResponseCode.OK) {
                                listener.onBillingResponse(
                                        BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), purchase);
                            } else {
                                listener.onBillingResponse(billingResult, null);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Consumes a purchase so the same product can be bought again. As in acknowledgePurchase, a
     * purchase that is not PURCHASED, such as a pending one, or that is already acknowledged is
     * skipped with no listener call.
     */
    public void consumeAsync(Purchase purchase) {
        logDebug(TAG, "consumeAsync");

        if (!billingClient.isReady()) {
            logError(TAG, "consumeAsync: BillingClient is not ready");
            listener.onBillingResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(),
                    null);
            return;
        }

        logDebug(TAG, "consumeAsync: " + purchase.getOrderId() + " " + purchase.getPurchaseState());
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            logDebug(TAG, "consumeAsync: PURCHASED" + purchase.getOrderId() + " " + purchase.getPurchaseState());
            // 保存支付成功订单
            GlobalMethod.SavePaySuccOrder(purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOriginalJson(), purchase.getSignature());

            // 消耗订单
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            billingClient.consumeAsync(consumeParams,
                    new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            int responseCode = billingResult.getResponseCode();
                            String debugMessage = billingResult.getDebugMessage();
                            logDebug(TAG, "onConsumeResponse: " + responseCode + " " + debugMessage + " " + purchaseToken);
                            // One callback per consumed purchase, so a list with two eligible
                            // purchases yields two OK reports.
                            if (responseCode == BillingClient.BillingResponseCode.OK) {
                                listener.onBillingResponse(
                                        BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), purchase);
                            } else {
                                listener.onBillingResponse(billingResult, null);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Only builds the client and registers this object for purchase updates; no connection is
     * opened until startSetup.
     */
    public void create() {
        logDebug(TAG, "ON_CREATE");
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Requires create to have run. The connection is ended only when it is ready, so calling this
     * after a disconnect does nothing.
     */
    public void destroy() {
        logDebug(TAG, "ON_DESTROY");
        if (billingClient.isReady()) {
            logDebug(TAG, "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
        }
    }

    public void enableDebugLogging(boolean enable) {
        loggingEnabled = enable;
    }

    /**
     * Returns Play's response code for opening the purchase screen; the purchase itself arrives
     * later in onPurchasesUpdated. When not ready, the listener gets SERVICE_DISCONNECTED and the
     * same code is returned.
     */
    public int launchBillingFlow(ProductDetails productDetails) {
        logDebug(TAG, "launchBillingFlow");

        if (!billingClient.isReady()) {
            logError(TAG, "launchBillingFlow: BillingClient is not ready");
            listener.onBillingResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(),
                    null);
            return BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
        }

        logDebug(TAG, "launchBillingFlow: " + productDetails.getProductId());

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        // Subscriptions need an offer token, and the first offer is used. Details cached by this
        // class come from an INAPP query, so they take the other branch.
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())
                && productDetails.getSubscriptionOfferDetails() != null) {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(
                                    productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                            .build());
        } else { // For one-time products
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build());
        }

        BillingFlowParams.Builder billingFlowParamsBuilder =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(obfuscatedAccountId);

        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParamsBuilder.build());

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        logDebug(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);

        return responseCode;
    }

    /**
     * Only logs. The connection is not retried here; the next startSetup sees the client is not
     * ready and calls startConnection again.
     */
    @Override
    public void onBillingServiceDisconnected() {
        logDebug(TAG, "onBillingServiceDisconnected");
    }

    /**
     * Also called directly by startSetup with a built OK result when the client is already
     * connected, so both paths share this logic.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult == null) {
            logWtf(TAG, "onBillingSetupFinished: null BillingResult");
            listener.onBillingResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                            .setDebugMessage("Fatal error during the API action.")
                            .build(),
                    null);
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        logDebug(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);

        // Details for the product are fetched once per instance; later setups for the same id go
        // straight to the purchases query.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            logDebug(TAG, "onBillingSetupFinished: " + productDetailsMap.size() + "  productId = " + productId);
            // productDetailsMap 中没有此商品id 查询商品详情
            if(!productDetailsMap.containsKey(productId)) {
                queryProductDetails();
            } else {
                logDebug(TAG, "onBillingSetupFinished: Query Google Play Billing for existing purchases.");
                queryPurchases();
            }
        } else {
            listener.onBillingResponse(billingResult, null);
        }
    }

    /**
     * The result reaches the listener only on a failure or an empty list; on success the flow
     * continues into queryPurchases.
     */
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        if (billingResult == null) {
            logWtf(TAG, "onSkuDetailsResponse: null BillingResult");
            listener.onBillingResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                            .setDebugMessage("Fatal error during the API action.")
                            .build(),
                    null);
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        logDebug(TAG, "onProductDetailsResponse: " + responseCode + " debugMessage=" + debugMessage);

        if (responseCode != BillingClient.BillingResponseCode.OK) {
            listener.onBillingResponse(billingResult, null);
            return;
        }

        // An OK code with no details, for example an id that does not exist, is reported as
        // ITEM_UNAVAILABLE.
        if (productDetailsList != null && productDetailsList.size() != 0) {

            // 开始查询已支付订单，避免重复请求开始支付操作
            logDebug(TAG, "onProductDetailsResponse: Query Google Play Billing for existing purchases." + productDetailsList.size());
            for (ProductDetails productDetails : productDetailsList) {
                logInfo(TAG, "onProductDetailsResponse: " + productDetails.getProductId());
                // The first details seen for an id are kept and never replaced by later responses.
                if(! productDetailsMap.containsKey(productDetails.getProductId())) {
                    productDetailsMap.put(productDetails.getProductId(), productDetails);
                }
            }
            // 查询消耗品
            queryPurchases();

        } else {
            logError(TAG, "onProductDetailsResponse: Found null ProductDetails. Check to see if the ProductDetails you requested are correctly published in the Google Play Console.");
            listener.onBillingResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                            .setDebugMessage("Requested product is not available for purchase.")
                            .build(),
                    null);
        }
    }

    /**
     * Receives the result of the purchase screen opened by launchBillingFlow.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult == null) {
            logWtf(TAG, "onPurchasesUpdated: null BillingResult");
            listener.onBillingResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                            .setDebugMessage("Fatal error during the API action.")
                            .build(),
                    null);
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        logDebug(TAG, "onPurchasesUpdated: " + responseCode + " " + debugMessage);

        // Each non-OK code is passed on with the same code and a fixed message; codes not listed,
        // such as SERVICE_UNAVAILABLE, fall to default and keep their own value.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // OK with an empty list is treated as an unavailable product and not as success.
                if (purchases == null || purchases.size() == 0) {
                    logDebug(TAG, "onPurchasesUpdated: null purchase list");
                    listener.onBillingResponse(
                            BillingResult.newBuilder()
                                    .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                                    .setDebugMessage("Requested product is not available for purchase.")
                                    .build(),
                            null);
                } else {
                    // 检查重复购买
                    processPurchases(purchases);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                logInfo(TAG, "onPurchasesUpdated: User canceled the purchase");
                listener.onBillingResponse(
                        BillingResult.newBuilder()
                                .setResponseCode(responseCode)
                                .setDebugMessage("User canceled the purchase.")
                                .build(),
                        null);
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                logInfo(TAG, "onPurchasesUpdated: The user already owns this item");
                listener.onBillingResponse(
                        BillingResult.newBuilder()
                                .setResponseCode(responseCode)
                                .setDebugMessage("The user already owns this item.")
                                .build(),
                        null);
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                logError(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys.");
                listener.onBillingResponse(
                        BillingResult.newBuilder()
                                .setResponseCode(responseCode)
                                .setDebugMessage("Developer error means that Google Play " +
                                        "does not recognize the configuration. If you are just getting started, " +
                                        "make sure you have configured the application correctly in the " +
                                        "Google Play Console. The SKU product ID must match and the APK you " +
                                        "are using must be signed with release keys.")
                                .build(),
                        null);
                break;
            default:
                logError(TAG, "onPurchasesUpdated: Fatal error during the API action.");
                listener.onBillingResponse(
                        BillingResult.newBuilder()
                                .setResponseCode(responseCode)
                                .setDebugMessage("Fatal error during the API action.")
                                .build(),
                        null);
                break;
        }
    }

    /**
     * Per-instance cache of product details by product id; entries are added but never removed.
     */
    private HashMap<String, ProductDetails> productDetailsMap = new HashMap<>();

    /**
     * Always asks for exactly one INAPP product, productId; the answer comes back to
     * onProductDetailsResponse because this object is the listener.
     */
    public void queryProductDetails() {
        logDebug(TAG, "queryProductDetails");
        if (!billingClient.isReady()) {
            listener.onBillingResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(), null);
            return;
        }

        logInfo(TAG, "queryProductDetails");
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }

    /**
     * Asks for every owned INAPP purchase, not only those for productId, and sends them to
     * onQueryPurchasesResponse.
     */
    public void queryPurchases() {
        logDebug(TAG, "queryPurchases");
        if (!billingClient.isReady()) {
            logError(TAG, "queryPurchases: BillingClient is not ready");
            listener.onBillingResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(), null);
            return;
        }

        logDebug(TAG, "queryPurchases: INAPP  productId=" + productId + "===" + productDetailsMap.size());
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                (billingResult, list) -> onQueryPurchasesResponse(billingResult, list)
        );
    }

    /**
     * Each call replaces the stored product id, account id and listener, so an earlier setup's
     * callbacks report to the newest listener.
     */
    public void startSetup(String productId, String obfuscatedAccountId, OnBillingListener listener) {
        logDebug(TAG, "ON_START_SETUP");
        this.productId = productId;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.listener = listener;

        // Start setup. This is asynchronous and the specified listener will be called  once setup completes.
        logDebug(TAG, "startSetup: " + productId + " " + obfuscatedAccountId);
        if (billingClient == null) {
            create();
        }
        // A client that is not ready starts connecting, and the result arrives later in
        // onBillingSetupFinished.
        if (!billingClient.isReady()) {
            logDebug(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        } else {
            // 说明已经成功启动客户端 直接触发 onBillingSetupFinished
            onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build());
        }
    }

    // END Start Setup.

    /**
     * 判断列表是否变化
     */
    private boolean isUnchangedPurchaseList(List<Purchase> purchases) {
        // TODO: Optimize to avoid updates with identical data.
        logDebug(TAG, "isUnchangedPurchaseList: Optimize to avoid updates with identical data");
        // Always false, so processPurchases never takes its ERROR branch and always goes on to
        // consume.
        return false;
    }

    /**
     * With no owned purchases it falls back to a locally saved unfinished order. If it finds none,
     * or the order cannot be rebuilt, it reopens the purchase screen. With owned purchases, one
     * that is PURCHASED and unacknowledged sends the whole list to processPurchases. Otherwise the
     * screen is reopened: a list holding only a pending purchase, for example, leads to
     * launchBillingFlow.
     */
    private void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {

        // The null check on billingResult comes first, so the size check is reached only with a
        // result present.
        if (billingResult == null || purchasesList.size() == 0) {
            // BillingResult为空或者订单列表为空 表示没有已完成的订单 再检查未完成订单记录
            logInfo(TAG, "queryPurchases: null purchase result");
            Purchase savedPurchase = null;

            // The saved order holds the purchase's original JSON and signature, enough to rebuild
            // a Purchase object without asking Play.
            JSONObject orderJson = GlobalMethod.getUnFinishedOrderStatus();
            if(orderJson != null) {
                String originalJson = orderJson.optString("originalJson");
                String signature = orderJson.optString("signature");
                try {
                    // Throws JSONException when originalJson does not parse; savedPurchase then
                    // stays null and the purchase screen is opened.
                    savedPurchase = new Purchase(originalJson, signature);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(savedPurchase != null) {
                logInfo(TAG, "queryPurchases: getUnFinishedOrderStatus purchase " + savedPurchase.getOrderId() + savedPurchase.getOriginalJson() + savedPurchase.getSignature());
                // A restored order is reported as an OK purchase without being consumed here; what
                // happens next is up to the listener.
                listener.onBillingResponse(
                        BillingResult.newBuilder()
                                .setResponseCode(BillingClient.BillingResponseCode.OK)
                                .setDebugMessage("Optimize to avoid updates with identical data.")
                                .build(), savedPurchase);
                return;
            }

            // 也是没有已完成的订单 需要让客户端重新支付
            launchBillingFlow(productDetailsMap.get(productId));
            return;
        }

        boolean hasUnacknowledgedPurchase = false;
        for (Purchase purchase : purchasesList) {
            // 状态为已完成 但是没有确认的订单
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                hasUnacknowledgedPurchase = true;
                break;
            }
        }

        // Only one eligible purchase is needed to send the whole list on; consumeAsync then skips
        // the entries that do not qualify.
        if (hasUnacknowledgedPurchase) {
            // 有已完成的 未确认的订单 存在 直接处理支付订单
            processPurchases(purchasesList);
        } else {
            // 将支付流程重新拉起
            launchBillingFlow(productDetailsMap.get(productId));
        }
    }

    /**
     * 处理支付订单
     */
    private void processPurchases(List<Purchase> purchases) {
        // Called from onPurchasesUpdated with a non-empty list and from onQueryPurchasesResponse;
        // the null check keeps the log line from failing.
        if (purchases != null) {
            logDebug(TAG, "processPurchases: " + purchases.size() + " purchase(s)");
        } else {
            logDebug(TAG, "processPurchases: with no purchases");
        }

        // 订单没有发生变化
        if (isUnchangedPurchaseList(purchases)) {
            logDebug(TAG, "processPurchases: Purchase list has not changed");
            listener.onBillingResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                            .setDebugMessage("Optimize to avoid updates with identical data.")
                            .build(), null);
            return;
        }

        if (purchases != null) {
            // Each purchase goes to consumeAsync on its own, so the listener may hear once per
            // eligible purchase, or not at all if none qualifies.
            for (Purchase purchase: purchases) {
                logDebug(TAG, "processPurchases: " + purchase.getAccountIdentifiers().getObfuscatedAccountId());
                logDebug(TAG, "processPurchases: " + purchase.getOriginalJson());
                logDebug(TAG, "processPurchases: " + purchase.getSignature()) ;
                consumeAsync(purchase);
            }
        }
    }
}
