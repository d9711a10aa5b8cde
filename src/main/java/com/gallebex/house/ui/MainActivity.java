/*
 * Hosts the five main pages in a ViewPager behind a bottom tab bar and keeps the tab icons, Lottie
 * animations and text colors in step with the page shown. initView binds the views, builds the
 * pages, selects the first tab, registers with EventBus, shows a cached splash ad and logs in to
 * IM. EventBus delivers login state changes and the "to_rtl" string here, and onDestroy undoes the
 * registration and the binding. Each time the screen resumes, onResume pushes the stored user's
 * token and city into HttpService.
 */
package com.gallebex.house.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ColorUtils;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.CityTypeEB;
import com.gallebex.house.model.HomeAdModel;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.model.UserStateEB;
import com.gallebex.house.ui.login.LoginUtils;
import com.gallebex.house.ui.login.SplashActivity;
import com.google.gson.Gson;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.gallebex.house.base.AppActivity;
import com.gallebex.house.ui.business.fragment.BusinessFragment;
import com.gallebex.house.ui.main.HomeCommunityFragment;
import com.gallebex.house.ui.main.HomeNewFragment;
import com.gallebex.house.ui.main.HouseFragment;
import com.gallebex.house.ui.main.LiveFragment;
import com.gallebex.house.ui.mine.MineFragment;
import com.gallebex.house.ui.rentTimeLine.RTLHomeActivity;
import com.leo.library.base.ActivityManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import butterknife.Unbinder;

/**
 * 主页：底部五个标签（首页、新房、直播、社区、我的）切换 ViewPager 的页面。
 */
public class MainActivity extends AppActivity {
    ConstraintLayout cl_home, cl_house, cl_live, cl_community, cl_mine;
    ImageView iv_home, iv_house, iv_live, iv_community, iv_mine;
    RTextView tv_home, tv_house, tv_live, tv_community, tv_mine;
    ViewPager mViewPager;
    LottieAnimationView lvHome, lvHouse, lvCommunity, lvMine;
    ImageView ivBusiness;

    private Unbinder unbinder;
    /**
     * The index of each page in this list is the tab index that onClick and selectTab use.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        super.initView();
        // Fills the view fields declared above, so it has to run before mViewPager and the tab
        // views are used.
        unbinder = new MainActivity_ViewBinding(this);
        fragments.add(new HomeNewFragment());
        fragments.add(new HouseFragment());
        fragments.add(new LiveFragment());
        fragments.add(new HomeCommunityFragment());
        fragments.add(new MineFragment());
        // A limit equal to the page count keeps all five pages created, so switching tabs does not
        // rebuild them. Because of the adapter behavior below, only the current page is resumed.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The same instances are returned on every call and are held in fragments for the
                // life of the activity.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Called after the adapter is set, so the pager can move to page 0 and the tab bar starts
        // in its selected state.
        selectTab(0);
        ivBusiness.setOnClickListener(v -> showBusiness());
        // Registered here and unregistered in onDestroy; onUserState and onEvent run on the main
        // thread.
        EventBus.getDefault().register(this);
        showSplash();
        LoginUtils.loginIM();
    }

    /**
     * GuideActivity and SplashActivity reset the token at launch: the stored user's token and city go back here
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserModel user = LoginUtils.getUser();
        CityTypeEB city = (CityTypeEB) BaseSharePreference.getInstance().getBean(Constants.KEY.CITY_INFO);
        if (user != null) {
            // Without a stored city, Constants.CityType.TYPE_XM is sent as the city code.
            HttpService.updateToken(user.token, city != null ? city.getCode() : Constants.CityType.TYPE_XM);
        }
    }

    /** A login (state 1) logs in to IM too, which the chats need. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserState(UserStateEB eb) {
        if (eb.state == 1) {
            LoginUtils.loginIM();
        }
    }

    /**
     * 开屏广告：有上次取到的广告时由 SplashActivity 盖在首页上展示，再取一条留给下次启动
     */
    private void showSplash() {
        // The splash screen opens only when an earlier launch stored an ad, so the very first
        // launch shows nothing.
        if (!BaseSharePreference.getInstance().getString(Constants.KEY.IS_SPLASH_IMG, "").isEmpty()) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).getAd(Constants.BannerType.TYPE_SPLASH), new BaseObserver<HomeAdModel>() {
            @Override
            public void onSuccess(HomeAdModel response) {
                List<HomeAdModel.ResponseBean> ads = response.response;
                // Only the first ad is kept, as JSON. A null or empty list stores an empty string,
                // so the next launch skips the splash.
                BaseSharePreference.getInstance().putString(Constants.KEY.IS_SPLASH_IMG, ads == null || ads.isEmpty() ? "" : new Gson().toJson(ads.get(0)));
            }

            @Override
            protected void onFailed(int code, String message) {
            }
        });
    }

    /** The home banner's rent-board entry posts "to_rtl": it opens the rent board. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("to_rtl".equals(event)) {
            ActivityManager.JumpActivity(this, RTLHomeActivity.class);
        }
    }

    /**
     * 商办按钮：商办首页盖在标签页上，返回键回到原来的页面
     */
    private void showBusiness() {
        // Each tap adds a new BusinessFragment above anything already in the content view.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new BusinessFragment())
                .addToBackStack(null)
                .commit();
    }

    public void onClick(View view) {
        int id = view.getId();
        // The ids map to page indexes in the order the pages were added: home 0, house 1, live 2,
        // community 3, mine 4.
        if (id == R.id.cl_home) {
            selectTab(0);
        } else if (id == R.id.cl_house) {
            selectTab(1);
        } else if (id == R.id.cl_live) {
            selectTab(2);
        } else if (id == R.id.cl_community) {
            selectTab(3);
        } else if (id == R.id.cl_mine) {
            selectTab(4);
        }
    }

    /**
     * 切到第 index 页：选中标签播放动画、文字变色，其余标签恢复静态图标
     */
    private void selectTab(int index) {
        // Passing false switches pages without the scroll animation.
        mViewPager.setCurrentItem(index, false);
        // The live tab has no Lottie view, so its slot is null and that tab only changes its color
        // and selected state.
        LottieAnimationView[] lotties = {lvHome, lvHouse, null, lvCommunity, lvMine};
        ImageView[] icons = {iv_home, iv_house, iv_live, iv_community, iv_mine};
        RTextView[] texts = {tv_home, tv_house, tv_live, tv_community, tv_mine};
        // For example, selectTab(2) turns tv_live to the selected color and selects iv_live, while
        // the other four tabs show their static icons and stop their animations.
        for (int i = 0; i < icons.length; i++) {
            boolean selected = i == index;
            texts[i].setTextColor(ColorUtils.getColor(selected ? R.color.color_527CEA : R.color.color_333333));
            icons[i].setSelected(selected);
            if (lotties[i] == null) {
                continue;
            }
            // For the selected tab only, the animation takes the place of the static icon.
            icons[i].setVisibility(selected ? View.GONE : View.VISIBLE);
            lotties[i].setVisibility(selected ? View.VISIBLE : View.GONE);
            if (selected) {
                lotties[i].playAnimation();
            } else {
                lotties[i].cancelAnimation();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
