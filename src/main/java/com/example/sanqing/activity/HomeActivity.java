/*
 * Main tabbed screen that keeps four fragments in fl_content and switches between them with four
 * radio buttons. initView adds the home fragment and registers this activity as the check listener
 * of every button. It can jump to the shop or mine tab from the "statuCar" extra, then
 * checkVersion asks Index/CheckVersion for an update and hands the reply to VersionCheckCallback.
 * onCheckedChanged hides every fragment already created and shows or creates the chosen one, so
 * each fragment is made at most once and then kept. onKeyDown exits the process only on two back
 * presses within three seconds.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.base.BaseFragment;
import com.example.sanqing.home.BuyFragment;
import com.example.sanqing.home.MainFragment;
import com.example.sanqing.home.MallFragment;
import com.example.sanqing.home.MineFragment;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;

public final class HomeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fragment for rb_shop. Like mineFragment and businessFragment, it stays null until its tab is
     * first checked and is then reused for the life of the activity.
     */
    private BuyFragment shopFragment;
    private MineFragment mineFragment;
    private MallFragment businessFragment;
    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press is always
     * far more than 3000 ms later and only shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Unlike the other fragments, this one is created in initView rather than on first selection.
     */
    private MainFragment homeFragment;
    /**
     * Set in initView; onCheckedChanged relies on it being set before any button is checked.
     */
    private FragmentManager fragmentManager;
    private HashMap __$_findViewCache;

    private final void checkVersion() {
        // Sends type "0" together with the installed versionName, read from the package manager.
        HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();
        if (httpParams != null) {
            httpParams.put("type","0",new boolean[0]);
            // If the package lookup fails, the trace is printed and the request still goes out
            // without a version.
            try {
                httpParams.put("version",getPackageManager().getPackageInfo(getPackageName(),0).versionName,new boolean[0]);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        final Activity attachedActivity = getAttachedActivity();
        // With no attached activity or no params, the version check is skipped silently.
        if (attachedActivity == null || httpParams == null) {
            return;
        }
        ApiClient apiClient = ApiClient.Companion.getInstance();
        if (apiClient != null) {
            // The callback holds this activity as its host so it can show the update dialog on
            // this activity's fragment manager.
            apiClient.requestKeyed(httpParams,"Index/CheckVersion",new VersionCheckCallback("CheckVersion",attachedActivity,NewServiceModel.class,attachedActivity,this,httpParams));
        }
    }

    @Override
    public void initView() {
        homeFragment = new MainFragment();
        // Stored in the field because every tab switch opens a transaction on it.
        fragmentManager = getSupportFragmentManager();
        FragmentManager fragmentManager2 = fragmentManager;
        if (fragmentManager2 == null) {
            Intrinsics.throwNpe();
        }
        FragmentTransaction beginTransaction = fragmentManager2.beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(beginTransaction,"fm!!.beginTransaction()");
        MainFragment mainFragment = homeFragment;
        if (mainFragment == null) {
            Intrinsics.throwNpe();
        }
        // The home fragment is added straight into the container without checking any button, so
        // it is visible before any tab event.
        beginTransaction.add(R.id.fl_content,mainFragment);
        beginTransaction.commit();
        ((RadioButton) _$_findCachedViewById(ViewIds.rb_main)).setOnCheckedChangeListener(this);
        ((RadioButton) _$_findCachedViewById(ViewIds.rb_business)).setOnCheckedChangeListener(this);
        ((RadioButton) _$_findCachedViewById(ViewIds.rb_shop)).setOnCheckedChangeListener(this);
        ((RadioButton) _$_findCachedViewById(ViewIds.rb_mine)).setOnCheckedChangeListener(this);
        // Optional extra that picks the starting tab. A missing value, or anything other than "1"
        // or "2", leaves the home fragment showing.
        String stringExtra = getIntent().getStringExtra("statuCar");
        if (stringExtra != null) {
            // A string switch: 49 is the hash of "1" and 50 the hash of "2", and equals confirms
            // the match in case another string shares the hash.
            int hashCode = stringExtra.hashCode();
            if (hashCode != 49) {
                if (hashCode == 50 && stringExtra.equals("2")) {
                    // Checking the button fires onCheckedChanged, which does the actual fragment
                    // swap. This works only because the listeners were registered just above.
                    selectShop();
                }
            } else if (stringExtra.equals("1")) {
                selectMine();
            }
        }
        // Runs on every initView, after the tabs are set up.
        checkVersion();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Each id is looked up once and then served from the map. A null lookup is cached as null and
     * is retried on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this.__$_findViewCache == null) {
            this.__$_findViewCache = new HashMap();
        }
        View findViewById = (View) this.__$_findViewCache.get(Integer.valueOf(i));
        if (findViewById == null) {
            findViewById = findViewById(i);
            this.__$_findViewCache.put(Integer.valueOf(i),findViewById);
        }
        return findViewById;
    }

    /**
     * Only checks the button; the fragment change happens in onCheckedChanged through the
     * listener.
     */
    public final void selectMine() {
        RadioButton rb_mine = (RadioButton) _$_findCachedViewById(ViewIds.rb_mine);
        Intrinsics.checkExpressionValueIsNotNull(rb_mine,"rb_mine");
        rb_mine.setChecked(true);
    }

    /**
     * Only checks the button; the fragment change happens in onCheckedChanged through the
     * listener.
     */
    public final void selectShop() {
        RadioButton rb_shop = (RadioButton) _$_findCachedViewById(ViewIds.rb_shop);
        Intrinsics.checkExpressionValueIsNotNull(rb_shop,"rb_shop");
        rb_shop.setChecked(true);
    }

    @Override 
    public void onCheckedChanged(CompoundButton compoundButton,boolean z) {
        BaseFragment baseFragment;
        // Buttons fire for both checking and unchecking. Only the newly checked one does any work,
        // so each switch commits one transaction.
        if (z) {
            FragmentManager fragmentManager2 = fragmentManager;
            if (fragmentManager2 == null) {
                Intrinsics.throwNpe();
            }
            FragmentTransaction beginTransaction = fragmentManager2.beginTransaction();
            Intrinsics.checkExpressionValueIsNotNull(beginTransaction,"fm!!.beginTransaction()");
            // A null button maps to 0 and falls to default, which commits an empty transaction.
            switch (compoundButton != null ? compoundButton.getId() : 0) {
                // Business tab: hides whichever of the other three fragments exist, then shows or
                // creates the mall fragment.
                case R.id.rb_business:
                    if (shopFragment != null) {
                        BuyFragment buyFragment = shopFragment;
                        if (buyFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.hide(buyFragment);
                    }
                    if (homeFragment != null) {
                        MainFragment mainFragment = homeFragment;
                        if (mainFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.hide(mainFragment);
                    }
                    if (mineFragment != null) {
                        MineFragment mineFragment2 = this.mineFragment;
                        if (mineFragment2 == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.hide(mineFragment2);
                    }
                    baseFragment = businessFragment;

                    // First selection creates the mall fragment and adds it to the container.
                    // Later selections show the kept instance, so its state survives tab switches.
                    if (baseFragment == null) {

                        baseFragment = new MallFragment();
                        businessFragment = (MallFragment) baseFragment;

                        // Never true, because the value was just created.
                        if (baseFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.add(R.id.fl_content, baseFragment);
                    } else {
                        if (baseFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.show(baseFragment);
                    }
                    break;
                // Main tab: hides the other three if they exist, then shows the home fragment.
                case R.id.rb_main:
                    if (businessFragment != null) {
                        MallFragment mallFragment = businessFragment;
                        if (mallFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.hide(mallFragment);
                    }
                    if (shopFragment != null) {
                        BuyFragment buyFragment = shopFragment;
                        if (buyFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.hide(buyFragment);
                    }
                    if (mineFragment != null) {
                        MineFragment mineFragment2 = this.mineFragment;
                        if (mineFragment2 == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.hide(mineFragment2);
                    }
                    baseFragment = homeFragment;

                    // The home fragment is normally already set from initView, so this branch
                    // usually just shows it; the creation path covers a null field.
                    if (baseFragment == null) {

                        baseFragment = new MainFragment();
                        homeFragment = (MainFragment) baseFragment;

                        if (baseFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.add(R.id.fl_content, baseFragment);
                    } else {
                        if (baseFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.show(baseFragment);
                    }
                    break;
                // Mine tab: hides the mall, shop and home fragments if they exist, then shows or
                // creates the mine fragment.
                case R.id.rb_mine:
                    if (businessFragment != null) {
                        MallFragment mallFragment = businessFragment;
                        if (mallFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.hide(mallFragment);
                    }
                    if (shopFragment != null) {
                        BuyFragment buyFragment = shopFragment;
                        if (buyFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.hide(buyFragment);
                    }
                    if (homeFragment != null) {
                        MainFragment mainFragment = homeFragment;
                        if (mainFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.hide(mainFragment);
                    }

                    baseFragment = mineFragment;

                    // The first visit adds a new MineFragment; later visits show the same one.
                    if (baseFragment == null) {

                        baseFragment = new MineFragment();
                        mineFragment = (MineFragment) baseFragment;

                        if (baseFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.add(R.id.fl_content, baseFragment);
                    } else {
                        if (baseFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.show(baseFragment);
                    }
                    break;
                // Shop tab: hides the mall, mine and home fragments if they exist, then shows or
                // creates the buy fragment.
                case R.id.rb_shop:
                    if (businessFragment != null) {
                        MallFragment mallFragment = businessFragment;
                        if (mallFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.hide(mallFragment);
                    }

                    if (mineFragment != null) {
                        MineFragment mineFragment2 = this.mineFragment;
                        if (mineFragment2 == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.hide(mineFragment2);
                    }

                    if (homeFragment != null) {
                        MainFragment mainFragment = homeFragment;
                        if (mainFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.hide(mainFragment);
                    }

                    baseFragment = shopFragment;

                    // The first visit adds a new BuyFragment; later visits show the same one.
                    if (baseFragment == null) {
                        baseFragment = new BuyFragment();
                        shopFragment = (BuyFragment) baseFragment;
                        if (baseFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.add(R.id.fl_content, baseFragment);
                    } else {
                        if (baseFragment == null) {
                            Intrinsics.throwNpe();
                        }
                        beginTransaction.show(baseFragment);
                    }
                    break;
                default:
                    break;
            }
            // A single commit applies all the hides and the show together.
            beginTransaction.commit();
        }
    }

    @Override 
    public boolean onKeyDown(int i,KeyEvent keyEvent) {
        // Fails at once if the framework passes a null event.
        Intrinsics.checkParameterIsNotNull(keyEvent,"event");
        // 4 is KEYCODE_BACK; every other key goes to the default handling.
        if (i != 4) {
            return super.onKeyDown(i,keyEvent);
        }
        // Example: a press at t=10000 stores 10000. A press at 12500 gives 2500, which is at most
        // 3000, so the process ends. A press at 14000 instead gives 4000, so the toast shows again
        // and 14000 is stored.
        if (System.currentTimeMillis() - this.lastBackPressTime <= 3000) {
            System.exit(0);
            // Reached only if System.exit were to return, which it does not do normally.
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this,"再按一次返回键退出",0).show();
        this.lastBackPressTime = System.currentTimeMillis();
        // Returning true consumes the press, so the activity is not finished by the default back
        // handling.
        return true;
    }
}
