/*
 * Runs the permission check, then shows a splash screen before handing control to AppActivity.
 * When the locale country is "NO", the splash is skipped and AppActivity starts at once. Otherwise
 * the layout fades from 70% to full opacity over 2000 ms, and the end of the animation starts
 * AppActivity. This activity then finishes so that Back does not return to it.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.qianjigame.tianjigp.R;

import java.util.Locale;

public class SplashScreenActivity extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);        
        PermissionsUtil.checkAndRequestPermissions(this);
        String countryCode = Locale.getDefault().getCountry();
        // A null country becomes "", so the next null check always passes and only the "NO"
        // comparison decides the path.
        if(countryCode==null) countryCode="";
        if (countryCode!=null) {
            if (countryCode.toUpperCase().equals("NO")) {
                Intent myIntent = new Intent(SplashScreenActivity.this,
                        AppActivity.class);  
                startActivity(myIntent);
                finish();
            }else{
                // requestWindowFeature must be called before setContentView, otherwise the
                // framework throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                View startView = View.inflate(this, R.layout.splash_screen, null);
                setContentView(startView);
                AlphaAnimation aa = new AlphaAnimation(0.7f, 1.0f);
                aa.setDuration(2000);
                startView.startAnimation(aa);
                aa.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override 
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent myIntent = new Intent(SplashScreenActivity.this,
                                AppActivity.class);  
                        startActivity(myIntent); 

                        // Build.VERSION.SDK is a string and is parsed here. The custom transition
                        // is applied only on ECLAIR or later, and it has to follow startActivity
                        // to affect this switch.
                        if(Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) { 
                            overridePendingTransition(R.layout.zoom_out, R.layout.zoom_in);
                        }
                        finish();
                    }
                });
            }
        }
	} 

}
