package com.bravovex.schoolcricket.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play billing service for the coin market: setup, the coin prices, the buy flow
 * (whose result is checked against the store's signature) and consuming a bought item. One
 * operation runs at a time; flagEndAsync ends the running one.
 */
public final class BillingHelper {
    /**
     * handleActivityResult claims every result with this code, so no other startActivityForResult
     * call in the activity may use it.
     */
    private static final int REQUEST_CODE = 10001;
    private static final String ITEM_TYPE_INAPP = "inapp";
    // Store codes are 0 to 8; the helper's own codes are -1001 to -1004.
    private static final String[] RESPONSES = {"OK", "User Canceled", "Unknown", "Billing Unavailable",
            "Item unavailable", "Developer Error", "Error", "Item Already Owned", "Item not owned"};
    /**
     * Indexed by -1000 - code, so -1001 maps to entry 1 and -1004 to entry 4.
     */
    private static final String[] HELPER_RESPONSES = {"OK", "Exception while consuming", "Bad response received",
            "Purchase signature verification failed", "User cancelled"};

    private final Context context;
    private final String publicKey;
    /**
     * Null until startSetup runs. The other store calls use it directly.
     */
    private IInAppBillingService service;
    /**
     * Set only when a buy screen was launched. handleActivityResult reports to it.
     */
    private PurchaseListener purchaseListener;
    /**
     * flagStartAsync sets this and flagEndAsync clears it. The worker threads below also clear it.
     */
    private boolean asyncInProgress = false;
    // Nothing sets it, so consume notifiers are always posted.
    boolean disposed = false;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context;
        this.publicKey = base64PublicKey;
    }

    /**
     * Reports on the calling thread whether the store supports in-app billing; status 0 is success.
     */
    public void startSetup(SetupFinishedListener listener) {
        // Each setup builds a new service and replaces any earlier one.
        this.service = new IInAppBillingService();
        int response = this.service.isBillingSupported(3, this.context.getPackageName(), ITEM_TYPE_INAPP);
        // Status 0 is the store's OK. The listener is called before startSetup returns.
        listener.onSetupFinished(new PurchaseResult(response, response == 0 ? "Setup successful." : "Billing not supported."));
    }

    /**
     * Clears the flag whichever operation set it.
     */
    public void flagEndAsync() {
        this.asyncInProgress = false;
    }

    /**
     * A second operation is rejected with an exception, not queued. The flag is set only after the
     * check passes.
     */
    private void flagStartAsync(String operation) {
        if(this.asyncInProgress) {
            throw new IllegalStateException("Can't start " + operation + " because another operation is in progress.");
        }
        this.asyncInProgress = true;
    }

    /**
     * Asks the store for a buy screen for the sku; its result comes back through
     * handleActivityResult. When the store refuses, the listener gets the failure at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, PurchaseListener listener, String payload) {
        // The flag is set before the store call. If getBuyIntent throws, it stays set until
        // flagEndAsync is called.
        flagStartAsync("launchPurchaseFlow");
        Bundle buyIntentBundle = this.service.getBuyIntent(3, this.context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
        // Bundle.getInt gives 0 when RESPONSE_CODE is absent.
        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        if(response != 0) {
            // The flag is cleared before the listener runs, so the listener may start another
            // operation.
            flagEndAsync();
            listener.onPurchaseFinished(new PurchaseResult(response, "Unable to buy item"), null);
            return;
        }
        // Stored only for a launched flow. handleActivityResult reports to it.
        this.purchaseListener = listener;
        // The result arrives in the activity's onActivityResult, which has to pass it to
        // handleActivityResult.
        act.startActivityForResult((Intent)buyIntentBundle.getParcelable("BUY_INTENT"), REQUEST_CODE);
    }

    /**
     * Returns false for request codes that are not the buy flow's. Otherwise the purchase is built
     * from the result and passed to the listener as a success only when its signature verifies.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode != REQUEST_CODE) {
            return false;
        }
        // Every buy-flow result ends the operation, including the failure paths below.
        flagEndAsync();
        if(data == null) {
            this.purchaseListener.onPurchaseFinished(new PurchaseResult(-1002, "Null data in IAB result"), null);
            return true;
        }
        // Defaults to 0 when absent, so resultCode alone decides in that case.
        int response = data.getIntExtra("RESPONSE_CODE", 0);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // A non-OK result code is reported as -1004, whatever code the store sent.
        if(resultCode != Activity.RESULT_OK) {
            this.purchaseListener.onPurchaseFinished(new PurchaseResult(-1004, "User canceled."), null);
        } else if(response != 0) {
            this.purchaseListener.onPurchaseFinished(new PurchaseResult(response, "Problem purchasing item."), null);
        } else {
            Purchase purchase;
            try {
                // Any exception while parsing is reported as -1002 with no purchase.
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
            } catch (Exception e) {
                this.purchaseListener.onPurchaseFinished(new PurchaseResult(-1002, "Failed to parse purchase data."), null);
                return true;
            }
            // Parsing comes before verification, so a failed check still passes the purchase along
            // with -1003. Listeners must check the code before granting anything.
            if(!verifySignature(purchaseData, dataSignature)) {
                this.purchaseListener.onPurchaseFinished(new PurchaseResult(-1003, "Signature verification failed for sku " + purchase.sku), purchase);
                return true;
            }
            this.purchaseListener.onPurchaseFinished(new PurchaseResult(0, "Success"), purchase);
        }
        return true;
    }

    /**
     * SHA1withRSA over the purchase JSON with the base64 X.509 public key. Fails closed: an empty or
     * unusable key, or any other error, counts as a failed check.
     */
    private boolean verifySignature(String signedData, String signature) {
        if(TextUtils.isEmpty(this.publicKey)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(this.publicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers these exact bytes, so the purchase JSON must reach this point
            // as received, not rebuilt.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fetches the skus' details on a worker thread and posts the result to the calling thread.
     */
    public void queryInventoryAsync(final List<String> skus, final QueryInventoryListener listener) {
        flagStartAsync("queryInventory");
        // Created on the calling thread, so that thread needs a looper. The result is posted back
        // to it.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                final Inventory inv = new Inventory();
                PurchaseResult result;
                Bundle query = new Bundle();
                // Copied because putStringArrayList takes an ArrayList.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
                Bundle details = service.getSkuDetails(3, context.getPackageName(), ITEM_TYPE_INAPP, query);
                int response = details.getInt("RESPONSE_CODE");
                if(response != 0) {
                    result = new PurchaseResult(response, "Error refreshing inventory (querying prices of items).");
                } else {
                    result = new PurchaseResult(0, "Inventory refresh successful.");
                    try {
                        for(String json : details.getStringArrayList("DETAILS_LIST")) {
                            SkuDetails d = new SkuDetails(ITEM_TYPE_INAPP, json);
                            // Keyed by productId, so a repeated sku keeps the last details.
                            inv.skuDetailsMap.put(d.productId, d);
                        }
                    } catch (JSONException e) {
                        // Details parsed before the bad entry stay in the inventory passed back.
                        result = new PurchaseResult(-1002, "Error parsing JSON response while refreshing inventory.");
                    }
                }
                // Cleared on the worker thread before posting, so the listener can start the next
                // operation.
                flagEndAsync();
                final PurchaseResult finalResult = result;
                if(!disposed) {
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onQueryInventoryFinished(finalResult, inv);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Consumes the purchase on a worker thread; the listener runs on the calling thread.
     */
    public void consumePurchase(Purchase purchase, ConsumeFinishedListener listener) {
        flagStartAsync("consume");
        List<Purchase> purchases = new ArrayList<Purchase>();
        purchases.add(purchase);
        // The Handler is created on the calling thread, so that thread needs a looper.
        new Thread(new ConsumeRunnable(this, purchases, listener, new Handler())).start();
    }

    /**
     * Throws IabException for a refused consume and for any other failure, so every consume adds a
     * result.
     */
    void consume(Purchase purchase) throws IabException {
        int response;
        try {
            // The token comes from purchaseToken. Purchase stores an absent token as an empty
            // string, not null.
            response = this.service.consumePurchase(3, this.context.getPackageName(), purchase.token);
        } catch (Exception e) {
            // Any service exception becomes -1001, which matches HELPER_RESPONSES entry 1.
            throw new IabException(new PurchaseResult(-1001, "Exception while consuming."));
        }
        if(response != 0) {
            throw new IabException(new PurchaseResult(response, "Error consuming sku " + purchase.sku));
        }
    }

    public static String responseDescription(int code) {
        if(code <= -1000) {
            // For example, -1003 gives index 3, "Purchase signature verification failed". -1000
            // gives index 0, and codes past -1004 fall through to Unknown.
            int index = -1000 - code;
            if(index < HELPER_RESPONSES.length) {
                return code + ":" + HELPER_RESPONSES[index];
            }
        } else if(code >= 0 && code < RESPONSES.length) {
            // Codes from -999 to -1 match neither branch and report Unknown.
            return code + ":" + RESPONSES[code];
        }
        return code + ":Unknown";
    }
}
