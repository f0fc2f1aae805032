/*
 * Creates a BillingProcessor with this activity as its handler and starts a subscription purchase
 * when the subscribe button is tapped. Billing results arrive in onActivityResult, which offers
 * them to the processor first, and the processor then reports through the handler callbacks. The
 * processor is released in onDestroy.
 */
package org.jalbenia.baglamatuner.Premium;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import org.jalbenia.baglamatuner.R;

/**
 * Offers the "aylik_abonelik" subscription. A purchase closes the screen, and one of that product sets "all_video_open"
 * in the "purshase" preferences; when billing cannot start the purchase, a message says so and nothing changes.
 */
public class PremiumActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * These are the preference file and key written on purchase. Any code that reads the flag must
     * use the same names.
     */
    private String shared_name = "purshase";
    private String all_video_shared = "all_video_open";
    private String video_sku = "aylik_abonelik";
    BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        bp = new BillingProcessor(getApplicationContext(), "YOUR_LICENSE_KEY", this);
        bp.initialize();
        findViewById(R.id.btn_abone_ol).setOnClickListener(v -> {
            // subscribe returns false when the purchase flow cannot be started, and that is the
            // only case handled here. Failures after that arrive in onBillingError.
            if (!bp.subscribe(this, video_sku)) {
                Toast.makeText(this, R.string.odeme_kullanilamiyor_tr, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the processor claims are consumed here. Any other request gets the default
        // handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // commit writes synchronously, so the flag is stored before finish closes the screen.
        if (productId.equals(video_sku))
            getSharedPreferences(shared_name, Context.MODE_PRIVATE).edit().putBoolean(all_video_shared, true).commit();
        finish();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(this, R.string.odeme_kullanilamiyor_tr, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    protected void onDestroy() {
        bp.release();
        super.onDestroy();
    }
}
