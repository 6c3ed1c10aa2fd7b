/*
 * Hosts a live-sale lot screen made of a video area and a lot-review area, each filled by a child
 * fragment, plus an optional title strip. Arguments carry the starting VideoMetaData and lot.
 * onCreateView adds a VideoFragment when metadata exists, then a LotItemReviewFragment, and fills
 * the strip. Between onStart and onStop it listens on the application's live-sales EventBus, and
 * each lot message replaces the stored lot, rebuilds both children and redraws the strip.
 * showVideo and hideVideo swap or remove the video child under a fixed tag and toggle the video
 * container's visibility.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentazo.auctions.svc.api.live.LiveSales;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.CurrencyValue;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.VideoMetaData;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.TenantBuildRules;

import de.greenrobot.event.EventBus;

import java.util.List;

public class VideoItemReviewContainerFragment extends BaseFragment {

    private static final String TAG = VideoItemReviewContainerFragment.class.getName();
    private static final String ARG_VIDEO_META_DATA = TAG + ".videoMetaData";
    private static final String ARG_AUCTION_LOT = TAG + ".auctionLot";

    private AuctionLotDetailEntry mAuctionLot;
    private VideoMetaData mVideoMetaData;
    private FrameLayout mVideoContainer;
    private FrameLayout mItemReviewContainer;

    /**
     * Both values travel as parcelables under the private keys so a recreated fragment gets them
     * back from its arguments.
     */
    public static VideoItemReviewContainerFragment newInstance(VideoMetaData videoMetaData, AuctionLotDetailEntry auctionLotDetailEntry) {
        VideoItemReviewContainerFragment videoItemReviewContainerFragment = new VideoItemReviewContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_VIDEO_META_DATA, videoMetaData);
        bundle.putParcelable(ARG_AUCTION_LOT, auctionLotDetailEntry);
        videoItemReviewContainerFragment.setArguments(bundle);
        return videoItemReviewContainerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_video_item_review_container, viewGroup, false);

        Bundle args = getArguments();
        // These are the values newInstance stored; either is null if null was passed there.
        mVideoMetaData = args.getParcelable(ARG_VIDEO_META_DATA);
        mAuctionLot = args.getParcelable(ARG_AUCTION_LOT);

        mVideoContainer = (FrameLayout) view.findViewById(R.id.containerVideo);
        mItemReviewContainer = (FrameLayout) view.findViewById(R.id.containerItemReview);

        // The child fragments are placed before the strip is filled from the same lot.
        replaceFragments();
        updateTitleStripUI(view);

        return view;

    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration uses the live-sales bus, not the default one, and lasts only from start to
        // stop, so lot messages are received only while the fragment is started.
        EventBus eventBus = BaseApplication.get(getActivity()).getLiveSalesEventBus();
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus eventBus = BaseApplication.get(getActivity()).getLiveSalesEventBus();
        eventBus.unregister(this);
    }

    /**
     * By the EventBus naming convention this runs on the main thread, so it may rebuild child
     * fragments and views directly.
     */
    public void onEventMainThread(LiveSales.LotMessageEvent event) {
        RTLotMessage message = event.getLotMessage();
        AuctionLotDetailEntry item = message.getItem();

        updateAuctionLotDetailEntry(item);
    }

    public void hideVideo(){
        // Passing null also clears the stored metadata, so a later replaceFragments does not add
        // the video back.
        showVideo(null, false);
    }

    public void showVideo(VideoMetaData videoMetaData){
        showVideo(videoMetaData, true);
    }

    public void showVideo(VideoMetaData videoMetaData, boolean show){

        mVideoMetaData = videoMetaData;

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // The container's visibility changes at once, while the committed transaction runs later.
        mVideoContainer.setVisibility(show? View.VISIBLE : View.GONE);

        if(!show){
            // The lookup uses the class-name tag, which both showVideo and replaceFragments set
            // when they add a VideoFragment.
            Fragment fragmentToRemove = getChildFragmentManager().findFragmentByTag(VideoFragment.class.getName());
            if(fragmentToRemove != null){
                ft.remove(fragmentToRemove);
            }
        } else if(mVideoMetaData != null) {
            // The class-name tag is what the removal branch above looks up.
            ft.replace(R.id.containerVideo, VideoFragment.newInstance(mVideoMetaData), VideoFragment.class.getName());
        }

        ft.commit();
    }

    public boolean isVideoVisible() {
        // The null check lets callers ask before the view has been created; the answer is then
        // false.
        return (mVideoContainer != null && mVideoContainer.getVisibility() == View.VISIBLE);
    }

    public void updateAuctionLotDetailEntry(AuctionLotDetailEntry auctionLotDetailEntry){
        mAuctionLot = auctionLotDetailEntry;
        replaceFragments();
        updateTitleStripUI(getView());
    }

    public void updateTitleStripUI(View root){

        // The strip is filled only when the tenant rules enable it and a lot is known; otherwise
        // it keeps its layout state.
        if(TenantBuildRules.getInstance().isUsingTitleStripAboveTheVideo() && mAuctionLot != null) {
            View container = root.findViewById(R.id.titleStripContainer);
            container.setVisibility(View.VISIBLE);

            final TextView lotNumberTv = (TextView)root.findViewById(R.id.lblLotNumber);

            String lotNumberFormatted = getContext().getResources().getString(R.string.lot_number, mAuctionLot.getLotIdentity());

            lotNumberTv.setText(lotNumberFormatted);

            final TextView titleTv = (TextView)root.findViewById(R.id.lblTitle);
            // The title may carry HTML markup, which fromHtml turns into styled text.
            titleTv.setText(Html.fromHtml(mAuctionLot.getTitle()));

            final TextView estimateTv = (TextView)root.findViewById(R.id.lblEstimate);

            String estimateString = prepareEstimateString();
            // An empty estimate clears the label instead of showing the estimate template with no
            // value.
            if(estimateString != null && !estimateString.isEmpty()) {
                estimateTv.setText(getString(R.string.details_estimate_value, estimateString));
            } else {
                estimateTv.setText("");
            }

            final TextView reserveTv = (TextView)root.findViewById(R.id.lblReserve);

            // The reserve line is shown only when the lot has a reserve price, and hidden
            // otherwise.
            if(mAuctionLot.getReservePrice() != null){
                reserveTv.setText(String.format(getString(R.string.fragment_videocontainer_reserve),
                        CurrencyUtils.getSimpleCurrencyString(mAuctionLot.getReservePrice())));
                reserveTv.setVisibility(View.VISIBLE);
            } else {
                reserveTv.setVisibility(View.GONE);
            }
        }
    }

    public void replaceFragments() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // Each call builds new child instances, so the old video and review fragments are replaced
        // rather than updated.
        if(mVideoMetaData != null) {
            ft.replace(R.id.containerVideo, VideoFragment.newInstance(mVideoMetaData), VideoFragment.class.getName());
            ft.commit();
        }

        // The review child gets its own transaction, because the first one is committed only when
        // there is video metadata.
        ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.containerItemReview, LotItemReviewFragment.createInstance(mAuctionLot, false, true));
        ft.commit();
    }

    private String prepareEstimateString() {
        CurrencyValue estimateLow = mAuctionLot.getEstimateLow();
        CurrencyValue estimateHigh = mAuctionLot.getEstimateHigh();

        StringBuilder estimateStringBuilder = new StringBuilder();
        estimateStringBuilder.append(DefaultBuildRules.getInstance().getEstimateString(estimateLow, estimateHigh));

        List<CurrencyValue> additionalEstimateListLow = mAuctionLot.getAdditionalEstimateLow();
        List<CurrencyValue> additionalEstimateListHigh = mAuctionLot.getAdditionalEstimateHigh();

        if (additionalEstimateListLow != null && additionalEstimateListHigh != null) {
            // Only complete low/high pairs are printed; with 3 low and 2 high values, maxPairs is
            // 2.
            int maxPairs = additionalEstimateListLow.size() <= additionalEstimateListHigh.size() ? additionalEstimateListLow.size() : additionalEstimateListHigh.size();
            // Every extra estimate line follows the main estimate and ends with its own newline.
            estimateStringBuilder.append("\n");
            for (int index = 0; index < maxPairs; ++index) {
                estimateStringBuilder.append(String.format("%1$s\n",
                        DefaultBuildRules.getInstance().getEstimateString(additionalEstimateListLow.get(index), additionalEstimateListHigh.get(index))));
            }
        }
        String estimateString  = estimateStringBuilder.toString();
        return estimateString;
    }
}
