/*
 * Shows a fading icon, then after three seconds routes the user: first launch goes to
 * OnboardingActivity, a signed-in Firebase user goes to MainActivity, and anyone else goes to
 * LoginActivity. Meanwhile it starts the billing library. Once billing reports ready, it
 * recomputes whether the user owns any subscription and stores the answer under "all_video_open"
 * in the "purshase" preferences. The routing thread waits only on its fixed sleep and does not
 * wait for billing to finish.
 */
package org.jalbenia.baglamatuner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingCommunicationException;
import com.anjlab.android.iab.v3.BillingHistoryRecord;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

import org.jalbenia.baglamatuner.Main.MainActivity;

public class SplashActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    private RelativeLayout splash_layout;
    private Animation animZoomIn;
    private ImageView icon;
    FirebaseAuth mAuth;
    SharedPreferences mShared;
    private SharedPreferences mSharedPref;
    /**
     * Other screens must use this file name and the key on the next line to read the premium flag
     * this activity writes.
     */
    private String shared_name="purshase";
    private String all_video_shared="all_video_open";
    private String video_sku="aylik_abonelik";

    private String video_sku_price;
    BillingProcessor bp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // initialize() starts the connection, and the library reports back through
        // onBillingInitialized or onBillingError on this handler.
        bp = new BillingProcessor(getApplicationContext(), "YOUR_LICENSE_KEY", this);
        bp.initialize();
        mSharedPref=getSharedPreferences(shared_name, Context.MODE_PRIVATE);
        splash_layout=findViewById(R.id.layout_splashem);
        mAuth=FirebaseAuth.getInstance();
        icon=findViewById(R.id.img_icon);
        animZoomIn= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_alpha);
        // The default preferences hold the isFirstLaunch flag, which is kept apart from the
        // "purshase" file.
        mShared= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        animZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // One second after the animation starts, EndAnimation cancels it, so the icon
                // animation runs for at most about a second whatever its resource duration is.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EndAnimation();
                    }
                },1000);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // Keeps the display awake while the splash waits.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        icon.startAnimation(animZoomIn);
        Thread splash=new Thread(){
            public void run(){
                try {
                    // Routing sits in the finally block, so it still happens if the sleep is
                    // interrupted.
                    sleep(3*1000);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }finally {
                    // A missing key defaults to true and counts as a first launch. The flag is
                    // written false before leaving, so onboarding appears only once.
                    if(mShared.getBoolean("isFirstLaunch",true)){
                        SharedPreferences.Editor editor=mShared.edit();
                        editor.putBoolean("isFirstLaunch",false);
                        editor.apply();
                        Intent intent=new Intent(SplashActivity.this,OnboardingActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        if (mAuth.getCurrentUser() != null){
                            Intent intent=new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            Intent intent=new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }


                }

            }

        };

        splash.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes the splash once the next activity covers it, so Back does not
        // return here.
        finish();
    }
    private void EndAnimation(){
        animZoomIn.cancel();
    }


    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {
        // Subscription data is read only when the Play billing service exists and subscription
        // history requests are supported; otherwise the flag stays at whatever value it already
        // held.
        if(BillingProcessor.isIabServiceAvailable(getApplicationContext())) {
            try {
                if(bp.isRequestBillingHistorySupported("subs")) {
                    checkUserPremium();
                }
            } catch (BillingCommunicationException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println(2);
        }
    }

    private void checkUserPremium(){
        // The flag is reset to false first, so a user with no owned subscriptions ends up false.
        // commit() writes synchronously, so each write is on disk before the next step.
        mSharedPref.edit().putBoolean(all_video_shared,false).commit();
        if(bp.loadOwnedPurchasesFromGoogle()) {
            System.out.println(1);
            List<String> subscriptionTransaction = bp.listOwnedSubscriptions();
            // Each owned subscription sets the flag to true. For example, two owned subscriptions
            // give false, then true, then true. The auto-renew state is only printed and does not
            // change the result.
            for(int i=0; i<subscriptionTransaction.size();i++){
                System.out.println(subscriptionTransaction.get(i));
                TransactionDetails transactionDetails = bp.getSubscriptionTransactionDetails(subscriptionTransaction.get(i));
                System.out.println(transactionDetails.purchaseInfo.purchaseData.autoRenewing);//cancel aboneliği kontrol et
                mSharedPref.edit().putBoolean(all_video_shared,true).commit();
            }

        }
        else {
            System.out.println(0);
        }

        try {
            // The purchase history is only printed and has no effect on the stored flag.
            List<BillingHistoryRecord> billingHistoryRecordList=bp.getPurchaseHistory("subs",null);
            for(int i=0;i<billingHistoryRecordList.size();i++){
                System.out.println(billingHistoryRecordList.get(i).purchaseTime);
                System.out.println(billingHistoryRecordList.get(i).productId);
                System.out.println(billingHistoryRecordList.get(i).signature);
            }
        } catch (BillingCommunicationException e) {
            e.printStackTrace();
        }
    }
}
