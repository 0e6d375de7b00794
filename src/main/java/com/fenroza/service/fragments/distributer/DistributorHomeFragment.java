/*
 * Builds the distributor home screen: a four-column grid of tiles from the topLbl and topImg
 * arrays, where tapping a tile opens the screen for its position. initRecycler sets up a grid
 * RecyclerView with spacing and an AdapterHome for any list and listener. The class also holds a
 * dot indicator builder, a timed pager advance that onDestroy cancels, and a second
 * position-to-screen map that passes a bill_type extra.
 */
package com.fenroza.service.fragments.distributer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenroza.service.R;
import com.fenroza.service.activity.distributer.AddRetailerActivity;
import com.fenroza.service.activity.distributer.CreditDebitActivity;
import com.fenroza.service.activity.retailers.BbpsBillPayActivity;
import com.fenroza.service.activity.retailers.MobileRechargeActivity;
import com.fenroza.service.activity.retailers.PassBookActivity;
import com.fenroza.service.adapters.AdapterHome;
import com.fenroza.service.adapters.AdapterImageSlider;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.Home;
import com.fenroza.service.utils.DataGenerator;
import com.fenroza.service.utils.MyUtils;
import com.prodevsblog.myutils.small.SpacingItemDecoration;

import java.util.List;
import java.util.Objects;

public class DistributorHomeFragment extends NewBaseFragment {

    ViewPager viewPager;
    LinearLayout lytDots;
    AdapterImageSlider adapterImageSlider;

    /**
     * Labels for the grid tiles; they pair with topImg by index, and their order fixes which
     * position handleTopClick receives.
     */
    int[] topLbl = {
            R.string.hint_add_retailer,
            R.string.hint_passbook,
            R.string.hint_package,
            R.string.hint_send_receive_fund
    };

    int[] topImg = {
            R.drawable.businessman,
            R.drawable.passbook,
            R.drawable.money_transfer,
            R.drawable.rupees1
    };

    int[] mBanners = new int[]{
            R.drawable.banner_home_3,
            R.drawable.banner1,
            R.drawable.banner2,
            R.drawable.banner3,
            R.drawable.banner4
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater.inflate(R.layout.z_fragment_retailer_home, container, false));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    View init(View v) {
        List<Home> category;

        category = DataGenerator.getCategory(getActivity(), topLbl, topImg);
        initRecycler(v, R.id.recyclerView, category, this::handleTopClick);

        return v;
    }

    void initRecycler(View v, int id, List<Home> lst, AdapterHome.OnItemClickListener listener) {
        RecyclerView recyclerView = v.findViewById(id);
        // Four columns, matched by the spacing decoration's span count of 4, with 8dp converted to
        // pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.addItemDecoration(new SpacingItemDecoration(4, MyUtils.dpToPx(Objects.requireNonNull(getActivity()), 8), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        AdapterHome adapter = new AdapterHome(getActivity(), lst);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(listener);
    }

    private void addBottomDots(LinearLayout lytDots, int length, int selectIdx) {
        // Rebuilds all dots on each call: every dot gets the outline shape, then the one at
        // selectIdx is filled. With length 5 and selectIdx 2, the third dot is filled; selectIdx
        // must be below length, and length 0 skips the fill.
        ImageView[] imgDots = new ImageView[length];

        lytDots.removeAllViews();

        for (int i = 0; i < imgDots.length; i++) {
            imgDots[i] = new ImageView(getActivity());
            // Size and margins are raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
            params.setMargins(10, 10, 10, 10);
            imgDots[i].setLayoutParams(params);
            imgDots[i].setImageResource(R.drawable.shape_circle_outline);
            lytDots.addView(imgDots[i]);
        }

        if (imgDots.length > 0) {
            imgDots[selectIdx].setImageResource(R.drawable.shape_circle);
        }
    }

    /**
     * Held in a field so the lambda can repost itself and onDestroy can remove it.
     */
    private Runnable runnable = null;
    private Handler handler = new Handler();

    private void startAutoSlider(int count) {
        // Each run moves the pager one page forward and reposts itself after 3000 ms, so sliding
        // repeats until the callback is removed. With count 5, page 4 wraps to 0.
        runnable = () -> {
            int pos = viewPager.getCurrentItem();
            pos = pos + 1;
            if (pos >= count) pos = 0;
            viewPager.setCurrentItem(pos);

            handler.postDelayed(runnable, 3000);
        };
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onDestroy() {
        // Removes the pending slide so it cannot run against the pager after the fragment is
        // destroyed.
        if (runnable != null) handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void handleTopClick(View view, Home item, int pos) {
        Intent intent = null;

        // Position 0 opens AddRetailerActivity, 1 PassBookActivity and 3 CreditDebitActivity;
        // position 2 and any other leave intent null, so nothing starts.
        switch (pos) {
            case 0: {
                intent = new Intent(getActivity(), AddRetailerActivity.class);
                break;
            }
            case 1: {
                intent = new Intent(getActivity(), PassBookActivity.class);
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                intent = new Intent(getActivity(), CreditDebitActivity.class);
                break;
            }
        }

        // getActivity() is null once the fragment is detached, and the start is then skipped.
        if (intent != null && getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    private void handleBottomClick(View view, Home item, int pos) {
        Intent intent = null;

        // Position 0 opens MobileRechargeActivity; positions 3 to 7 open BbpsBillPayActivity, each
        // with its own bill_type string; positions 1, 2 and any above 7 start nothing.
        switch (pos) {
            case 0: {
                intent = new Intent(getActivity(), MobileRechargeActivity.class);
                break;
            }
            case 3: {
                intent = new Intent(getActivity(), BbpsBillPayActivity.class);
                intent.putExtra("bill_type", "14");
                break;
            }
            case 4: {
                intent = new Intent(getActivity(), BbpsBillPayActivity.class);
                intent.putExtra("bill_type", "13");
                break;
            }
            case 5: {
                intent = new Intent(getActivity(), BbpsBillPayActivity.class);
                intent.putExtra("bill_type", "10");
                break;
            }
            case 6: {
                intent = new Intent(getActivity(), BbpsBillPayActivity.class);
                intent.putExtra("bill_type", "5");
                break;
            }
            case 7: {
                intent = new Intent(getActivity(), BbpsBillPayActivity.class);
                intent.putExtra("bill_type", "6");
                break;
            }
        }

        if (intent != null && getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }
}
