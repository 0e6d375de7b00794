/*
 * Builds the retailer home screen from one inflated layout. init shows the slider and services
 * sections, fills a banner ViewPager with dot indicators and a timed auto-advance, and sets up two
 * four-column service grids and a bank grid. Each grid turns a tapped position into a screen by
 * indexing parallel arrays held as fields, so the label, image and target arrays must keep the
 * same order. The auto-advance runnable reposts itself on a Handler until onDestroy removes it.
 * Taps start activities through getActivity() and are skipped when that returns null.
 */
package com.fenroza.service.fragments.retailers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenroza.service.R;
import com.fenroza.service.activity.retailers.BbpsBillPayActivity;
import com.fenroza.service.activity.retailers.MobilePostpaid;
import com.fenroza.service.activity.retailers.MobileRechargeActivity;
import com.fenroza.service.activity.retailers.MoneyTransferCheckActivity;
import com.fenroza.service.activity.retailers.MoneyTransferCheckDmt;
import com.fenroza.service.activity.retailers.MyAepsActivity;
import com.fenroza.service.activity.retailers.PassBookActivity;
import com.fenroza.service.activity.retailers.RechargeActivity;
import com.fenroza.service.activity.retailers.WebActivity;
import com.fenroza.service.adapters.AdapterHome;
import com.fenroza.service.adapters.AdapterImageSlider;
import com.fenroza.service.adapters.CustomGridView;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.Home;
import com.fenroza.service.models.Image;
import com.fenroza.service.nepalmoneytransfer.MoneyTransferNepal;
import com.fenroza.service.utils.DataGenerator;
import com.fenroza.service.utils.MyUtils;
import com.prodevsblog.myutils.small.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Retailer home screen: a banner slider, a grid of the main services, a grid of recharges and
 * bills, and a grid of banks whose account-opening pages open in WebActivity.
 */
public class RetailerHomeFragment extends NewBaseFragment {

    /**
     * Assigned in initSlider before startAutoSlider posts the runnable that reads it.
     */
    ViewPager viewPager;
    LinearLayout lytDots;
    AdapterImageSlider adapterImageSlider;

    /**
     * Label, image and screen arrays are index-aligned with the grid positions.
     */
    int[] topLbl = {
            R.string.home_money_transfer,
            R.string.home_money_transfer_2,
            R.string.home_aeps,
            R.string.home_indo_nepal,
            R.string.hint_passbook
    };

    /**
     * Same length and order as topLbl, because DataGenerator.getCategory receives both together.
     */
    int[] topImg = {
            R.drawable.money_transfer,
            R.drawable.money_transfer,
            R.drawable.home_aeps,
            R.drawable.home_nepal,
            R.drawable.passbook
    };

    /**
     * Indexed by the tapped position in handleTopClick; a position past its end starts nothing.
     */
    Class<?>[] topAct = {
            MoneyTransferCheckActivity.class,
            MoneyTransferCheckDmt.class,
            MyAepsActivity.class,
            MoneyTransferNepal.class,
            PassBookActivity.class
    };

    /**
     * Eight entries: the three recharge screens of bottomAct, then the five bill types of
     * billTypes.
     */
    int[] bottomLbl = {
            R.string.home_prepaid,
            R.string.home_postpaid,
            R.string.home_dth,
            R.string.home_landline,
            R.string.home_broadband,
            R.string.home_water,
            R.string.home_electricity,
            R.string.home_gas
    };

    /**
     * Parallel to bottomLbl, one drawable per label.
     */
    int[] bottomImg = {
            R.drawable.home_prepaid,
            R.drawable.home_postpaid,
            R.drawable.home_dth,
            R.drawable.home_landline,
            R.drawable.home_broadband,
            R.drawable.home_water,
            R.drawable.home_electricity,
            R.drawable.home_gas
    };

    /**
     * Positions 0 to 2 start a recharge screen, the rest BbpsBillPayActivity with the bill type
     * at position - 3.
     */
    Class<?>[] bottomAct = {MobileRechargeActivity.class, MobilePostpaid.class, RechargeActivity.class};
    /**
     * Sent as the bill_type extra; entry i belongs to grid position i + 3, so position 5 sends
     * "10".
     */
    String[] billTypes = {"14", "13", "10", "5", "6"};

    /**
     * In WebActivity's order: the position is its "item" extra.
     */
    String[] banks = {"CBI Bank", "ICICI Bank", "Axis Bank", "Kotak Bank", "UBI Bank", "RBL Bank",
            "IDFC Bank", "IndusInd Bank", "HDFC Bank", "IDBI Bank", "Andhra Bank"};

    /**
     * Shown in the slider in this order; their count also sets the number of dots and where the
     * auto-advance wraps.
     */
    int[] mBanners = new int[]{
            R.drawable.banner_home_3,
            R.drawable.banner1,
            R.drawable.banner2,
            R.drawable.banner3,
            R.drawable.banner4
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; init fills the view and returns that same view.
        return init(inflater.inflate(R.layout.z_fragment_retailer_home, container, false));
    }

    /**
     * Meant to run once per inflated view: it adds click listeners, and initSlider starts a
     * self-reposting runnable.
     */
    View init(View v) {
        // The slider and the lower grids are hidden in the shared layout, which the distributor
        // home uses without them.
        v.findViewById(R.id.lytSlider).setVisibility(View.VISIBLE);
        v.findViewById(R.id.lytServices).setVisibility(View.VISIBLE);
        initSlider(v);

        // Top grid: a tap at position p starts topAct[p].
        initRecycler(v, R.id.recyclerView, DataGenerator.getCategory(getActivity(), topLbl, topImg), this::handleTopClick);
        initRecycler(v, R.id.recyclerServices, DataGenerator.getCategory(getActivity(), bottomLbl, bottomImg), this::handleBottomClick);

        // Every bank shares one icon, so the image array is filled to the length of banks.
        int[] bankImg = new int[banks.length];
        Arrays.fill(bankImg, R.drawable.home_bank);
        GridView gridBanks = v.findViewById(R.id.gridBanks);
        gridBanks.setAdapter(new CustomGridView(getActivity(), banks, bankImg));
        gridBanks.setOnItemClickListener((parent, view, pos, id) -> {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("item", pos);
            startActivity(intent);
        });
        return v;
    }

    /**
     * Wraps each banner drawable in an Image for AdapterImageSlider and draws the dots with page 0
     * selected. A page-change listener keeps the dots in step, and the auto-advance starts with
     * the banner count.
     */
    void initSlider(View v) {
        viewPager = v.findViewById(R.id.viewPager);
        lytDots = v.findViewById(R.id.lytDots);

        List<Image> items = new ArrayList<>();
        for (int drw : mBanners) {
            Image image = new Image();
            image.imageDrw = getResources().getDrawable(drw);
            items.add(image);
        }
        adapterImageSlider = new AdapterImageSlider(getActivity(), items);
        viewPager.setAdapter(adapterImageSlider);
        addBottomDots(lytDots, items.size(), 0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Redraws every dot instead of toggling two, so the selected index is the only
                // state it needs.
                addBottomDots(lytDots, items.size(), pos);
            }
        });
        startAutoSlider(items.size());
    }

    /**
     * Gives the RecyclerView a 4-column grid with 8 dp spacing and an AdapterHome over lst, and
     * routes taps with the item and its position to listener.
     */
    void initRecycler(View v, int id, List<Home> lst, AdapterHome.OnItemClickListener listener) {
        RecyclerView recyclerView = v.findViewById(id);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // requireNonNull throws a NullPointerException when the fragment has no activity.
        recyclerView.addItemDecoration(new SpacingItemDecoration(4, MyUtils.dpToPx(Objects.requireNonNull(getActivity()), 8), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        AdapterHome adapter = new AdapterHome(getActivity(), lst);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(listener);
    }

    /**
     * Clears lytDots and adds length dots of 15 by 15 px with 10 px margins, all outlined, then
     * fills the one at selectIdx. With 5 banners and selectIdx 2, the third dot is filled.
     * selectIdx must be below length.
     */
    private void addBottomDots(LinearLayout lytDots, int length, int selectIdx) {
        ImageView[] imgDots = new ImageView[length];

        lytDots.removeAllViews();

        for (int i = 0; i < imgDots.length; i++) {
            imgDots[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
            params.setMargins(10, 10, 10, 10);
            imgDots[i].setLayoutParams(params);
            imgDots[i].setImageResource(R.drawable.shape_circle_outline);
            lytDots.addView(imgDots[i]);
        }

        // With length 0 the layout stays empty and no index is read.
        if (imgDots.length > 0) {
            imgDots[selectIdx].setImageResource(R.drawable.shape_circle);
        }
    }

    /**
     * Kept in a field so onDestroy can remove the same instance that keeps reposting itself.
     */
    private Runnable runnable = null;
    /**
     * Bound to the looper of the thread that creates the fragment; the runnable changes viewPager,
     * so that must be the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Advances one page every 3000 ms and wraps to the first page after the last.
     */
    private void startAutoSlider(int count) {
        // Each run moves one page and reposts itself. With count 5, page 4 becomes 5, which wraps
        // to 0.
        runnable = () -> {
            int pos = viewPager.getCurrentItem();
            pos = pos + 1;
            if (pos >= count) pos = 0;
            viewPager.setCurrentItem(pos);

            handler.postDelayed(runnable, 3000);
        };
        // The first move comes 3000 ms after setup, not at once.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onDestroy() {
        // Ends the repost chain, so the runnable no longer moves viewPager after the fragment is
        // destroyed.
        if (runnable != null) handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void handleTopClick(View view, Home item, int pos) {
        if (pos < topAct.length && getActivity() != null) {
            getActivity().startActivity(new Intent(getActivity(), topAct[pos]));
        }
    }

    /**
     * Picks a recharge screen for positions below 3, otherwise BbpsBillPayActivity with
     * billTypes[pos - 3]. For example, position 7 gives index 4 and sends "6". Position 8 or more
     * leaves intent null, so nothing starts.
     */
    private void handleBottomClick(View view, Home item, int pos) {
        Intent intent = null;
        if (pos < bottomAct.length) {
            intent = new Intent(getActivity(), bottomAct[pos]);
        } else if (pos - bottomAct.length < billTypes.length) {
            intent = new Intent(getActivity(), BbpsBillPayActivity.class);
            intent.putExtra("bill_type", billTypes[pos - bottomAct.length]);
        }

        // Also skips the start when getActivity() returns null because the fragment is detached.
        if (intent != null && getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }
}
