/*
 * Maps layout resource ids and layout tag strings to the data-binding classes for the app's
 * activities, fragments, rows and views, and maps binding-property ids to their names. getLayoutId
 * turns a tag string into a layout id and returns 0 when the tag is null or unknown. getDataBinder
 * takes that id with a root view, or an array of roots, plus a binding component, builds the
 * matching binding and returns null for ids it does not list. convertBrIdToString reads a fixed
 * key table held in InnerBrLookup. The class keeps no instance state, so each call depends only on
 * its arguments and on constants.
 */
package android.databinding;

import android.view.View;

import com.fentazo.auctions.R;
import com.fentazo.auctions.databinding.ActivityBrandingBinding;
import com.fentazo.auctions.databinding.ActivityItemReviewBinding;
import com.fentazo.auctions.databinding.ActivityLiveSaleBinding;
import com.fentazo.auctions.databinding.ActivityLotsBinding;
import com.fentazo.auctions.databinding.ActivityMenudrawerDefaultBinding;
import com.fentazo.auctions.databinding.ActivityMenudrawerPremiumBinding;
import com.fentazo.auctions.databinding.ActivityOverlayJumpToLotBinding;
import com.fentazo.auctions.databinding.ActivitySellprocessBinding;
import com.fentazo.auctions.databinding.ActivitySplashscreenBinding;
import com.fentazo.auctions.databinding.ActivityToolbarBinding;
import com.fentazo.auctions.databinding.ActivityUserAuctionBidsBinding;
import com.fentazo.auctions.databinding.ActivityUserAuctionPastBidsBinding;
import com.fentazo.auctions.databinding.ActivityWatchLotListBinding;
import com.fentazo.auctions.databinding.FragmentAddSavedSearchBinding;
import com.fentazo.auctions.databinding.FragmentBidderRegistrationBinding;
import com.fentazo.auctions.databinding.FragmentChangePasswordBinding;
import com.fentazo.auctions.databinding.FragmentClassicAuctionInfoBinding;
import com.fentazo.auctions.databinding.FragmentClassicAuctionInfoPremiumBinding;
import com.fentazo.auctions.databinding.FragmentCreditCardRegBinding;
import com.fentazo.auctions.databinding.FragmentEditCardBinding;
import com.fentazo.auctions.databinding.FragmentEditShippingAddressBinding;
import com.fentazo.auctions.databinding.FragmentFiltersBinding;
import com.fentazo.auctions.databinding.FragmentGroupselectBinding;
import com.fentazo.auctions.databinding.FragmentItemReviewBinding;
import com.fentazo.auctions.databinding.FragmentItemReviewHybridBinding;
import com.fentazo.auctions.databinding.FragmentItemReviewPremiumBinding;
import com.fentazo.auctions.databinding.FragmentPlacebidV2Binding;
import com.fentazo.auctions.databinding.FragmentRegisterBinding;
import com.fentazo.auctions.databinding.FragmentRegisterToBidSecondStepBinding;
import com.fentazo.auctions.databinding.FragmentRegistrationFirstStepBinding;
import com.fentazo.auctions.databinding.FragmentRegistrationSecondStepBinding;
import com.fentazo.auctions.databinding.FragmentRegistrationThirdStepBinding;
import com.fentazo.auctions.databinding.FragmentResetPasswordBinding;
import com.fentazo.auctions.databinding.FragmentSavedSearchesBinding;
import com.fentazo.auctions.databinding.FragmentSellprocessDetailsBinding;
import com.fentazo.auctions.databinding.FragmentSellprocessImagesBinding;
import com.fentazo.auctions.databinding.FragmentSellprocessImagesGenericBinding;
import com.fentazo.auctions.databinding.FragmentSellprocessIntroBinding;
import com.fentazo.auctions.databinding.FragmentSellprocessNoaccessBinding;
import com.fentazo.auctions.databinding.FragmentSellprocessResultsBinding;
import com.fentazo.auctions.databinding.FragmentSigninBinding;
import com.fentazo.auctions.databinding.FragmentSigninV2Binding;
import com.fentazo.auctions.databinding.FragmentUserAccountInfoBinding;
import com.fentazo.auctions.databinding.FragmentUserAuctionBidsBinding;
import com.fentazo.auctions.databinding.FragmentUserprofileBinding;
import com.fentazo.auctions.databinding.LayoutAddCreditCardBinding;
import com.fentazo.auctions.databinding.LayoutBidLotListItemBinding;
import com.fentazo.auctions.databinding.LayoutConsignmentStepHeaderItemBinding;
import com.fentazo.auctions.databinding.LayoutConsignmentStepsHeaderBinding;
import com.fentazo.auctions.databinding.LayoutCreditCardItemBinding;
import com.fentazo.auctions.databinding.LayoutEditShippingAddressBinding;
import com.fentazo.auctions.databinding.LayoutRegistrationStepHeaderItemBinding;
import com.fentazo.auctions.databinding.LayoutRegistrationStepsHeaderBinding;
import com.fentazo.auctions.databinding.LayoutResetPasswordBinding;
import com.fentazo.auctions.databinding.LayoutUserAccountInfoBinding;
import com.fentazo.auctions.databinding.MenuDrawerBinding;
import com.fentazo.auctions.databinding.MenuDrawerPremiumBinding;
import com.fentazo.auctions.databinding.RowCalendarEventBinding;
import com.fentazo.auctions.databinding.RowClassicauctionItemBinding;
import com.fentazo.auctions.databinding.RowClassicauctionItemPremiumBinding;
import com.fentazo.auctions.databinding.RowHybridLotItemBinding;
import com.fentazo.auctions.databinding.RowItemShippingPreferenceBinding;
import com.fentazo.auctions.databinding.RowLotItemBinding;
import com.fentazo.auctions.databinding.RowPastAuctionItemBinding;
import com.fentazo.auctions.databinding.ViewAddressFieldsBinding;
import com.fentazo.auctions.databinding.ViewAuctionLiveNowBinding;
import com.fentazo.auctions.databinding.ViewAuctioninfoFooterBinding;
import com.fentazo.auctions.databinding.ViewBidderRegistrationAddcardBinding;
import com.fentazo.auctions.databinding.ViewEmptyLayoutBinding;
import com.fentazo.auctions.databinding.ViewFilterViewmodeBinding;
import com.fentazo.auctions.databinding.ViewGroupdetailsLotlistRowBinding;
import com.fentazo.auctions.databinding.ViewIdentificationReferencesBinding;
import com.fentazo.auctions.databinding.ViewItemArtistBinding;
import com.fentazo.auctions.databinding.ViewItemArtistPremiumBinding;
import com.fentazo.auctions.databinding.ViewItemCreditcardBinding;
import com.fentazo.auctions.databinding.ViewItemPlacebidBinding;
import com.fentazo.auctions.databinding.ViewItemPlacebidPremiumBinding;
import com.fentazo.auctions.databinding.ViewLiveNowBinding;
import com.fentazo.auctions.databinding.ViewMaxSpendableBinding;
import com.fentazo.auctions.databinding.ViewOverlayJumpToLotBinding;
import com.fentazo.auctions.databinding.ViewPreferredPaymentMethodBinding;
import com.fentazo.auctions.databinding.ViewProfileBinding;
import com.fentazo.auctions.databinding.ViewRegisterBinding;
import com.fentazo.auctions.databinding.ViewSellprocessContactBinding;
import com.fentazo.auctions.databinding.ViewSellprocessDescriptionBinding;
import com.fentazo.auctions.databinding.ViewSellprocessDimensionsBinding;
import com.fentazo.auctions.databinding.ViewSigninBinding;
import com.fentazo.auctions.databinding.ViewSigninV2Binding;
import com.fentazo.auctions.databinding.ViewTimeLeftBinding;

/**
 * Package-private lookup class with three independent entry points, none of which calls another. A
 * caller that starts from a tag string runs getLayoutId first, then passes the resulting id to a
 * getDataBinder overload. A new layout needs matching entries in every switch that should know it:
 * the single-view switch, the tag switch and, if it uses several roots, the array switch. Missing
 * one leaves that path returning null or 0 for the layout.
 */
class DataBinderMapper  {
  /**
   * Package-visible compile-time constant with the value 16. Since it is static, final and
   * initialised with a literal, code in the same package reads it without creating an instance.
   */
  final static int TARGET_MIN_SDK = 16;
  /**
   * Nothing needs setting up, because every method reads only its arguments, R constants and the
   * static key table. Any instance therefore gives the same answers as any other.
   */
  public DataBinderMapper() {
  }
  /**
   * Builds the binding object for a single root view by switching on the layout id. Most cases
   * pass the view and component to that binding class's static bind method. Two artist layouts
   * instead call a constructor that takes a View array, wrapping the view in a one-element array.
   * The result is returned unchanged, so an id with no case yields null, and the caller must check
   * for that before using the binding.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Starting at null and having no default branch is what makes an unlisted layout id produce a
    // null result rather than an exception.
    ViewDataBinding binding = null;
    // Every case label is an R.layout field, so those fields must be compile-time constants to be
    // legal here. Two layouts sharing one id would be a duplicate label and fail to compile, which
    // keeps each id tied to exactly one binding class.
    switch(layoutId) {
      // Activity-level layouts come first. Each block assigns the binding and breaks, so exactly
      // one bind call runs for a matching id and control never falls through into the next
      // layout's case.
      case R.layout.activity_branding: {
        binding = ActivityBrandingBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.activity_item_review: {
        binding = ActivityItemReviewBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.activity_live_sale: {
        binding = ActivityLiveSaleBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.activity_lots: {
        binding = ActivityLotsBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.activity_menudrawer_default: {
        binding = ActivityMenudrawerDefaultBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.activity_menudrawer_premium: {
        binding = ActivityMenudrawerPremiumBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.activity_overlay_jump_to_lot: {
        binding = ActivityOverlayJumpToLotBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.activity_sellprocess: {
        binding = ActivitySellprocessBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.activity_splashscreen: {
        binding = ActivitySplashscreenBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.activity_toolbar: {
        binding = ActivityToolbarBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.activity_user_auction_bids: {
        binding = ActivityUserAuctionBidsBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.activity_user_auction_past_bids: {
        binding = ActivityUserAuctionPastBidsBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.activity_watch_lot_list: {
        binding = ActivityWatchLotListBinding.bind(view, bindingComponent);
        break;
      }
      // Fragment layouts start here. Variant layouts such as the premium, hybrid and v2 forms each
      // have their own id and their own binding class, so adding another variant means adding
      // another case, not reusing an existing one.
      case R.layout.fragment_add_saved_search: {
        binding = FragmentAddSavedSearchBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_bidder_registration: {
        binding = FragmentBidderRegistrationBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_change_password: {
        binding = FragmentChangePasswordBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_classic_auction_info: {
        binding = FragmentClassicAuctionInfoBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_classic_auction_info_premium: {
        binding = FragmentClassicAuctionInfoPremiumBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_credit_card_reg: {
        binding = FragmentCreditCardRegBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_edit_card: {
        binding = FragmentEditCardBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_edit_shipping_address: {
        binding = FragmentEditShippingAddressBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_filters: {
        binding = FragmentFiltersBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_groupselect: {
        binding = FragmentGroupselectBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_item_review: {
        binding = FragmentItemReviewBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_item_review_hybrid: {
        binding = FragmentItemReviewHybridBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_item_review_premium: {
        binding = FragmentItemReviewPremiumBinding.bind(view, bindingComponent);
        break;
      }
      // The v2 layout is a separate id from any earlier place-bid layout. Only this id maps to
      // FragmentPlacebidV2Binding, and a caller passing the wrong id gets a different binding
      // class or null.
      case R.layout.fragment_placebid_v2: {
        binding = FragmentPlacebidV2Binding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_register: {
        binding = FragmentRegisterBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_register_to_bid_second_step: {
        binding = FragmentRegisterToBidSecondStepBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_registration_first_step: {
        binding = FragmentRegistrationFirstStepBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_registration_second_step: {
        binding = FragmentRegistrationSecondStepBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_registration_third_step: {
        binding = FragmentRegistrationThirdStepBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_reset_password: {
        binding = FragmentResetPasswordBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_saved_searches: {
        binding = FragmentSavedSearchesBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_sellprocess_details: {
        binding = FragmentSellprocessDetailsBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_sellprocess_images: {
        binding = FragmentSellprocessImagesBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_sellprocess_images_generic: {
        binding = FragmentSellprocessImagesGenericBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_sellprocess_intro: {
        binding = FragmentSellprocessIntroBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_sellprocess_noaccess: {
        binding = FragmentSellprocessNoaccessBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_sellprocess_results: {
        binding = FragmentSellprocessResultsBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_signin: {
        binding = FragmentSigninBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_signin_v2: {
        binding = FragmentSigninV2Binding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_user_account_info: {
        binding = FragmentUserAccountInfoBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_user_auction_bids: {
        binding = FragmentUserAuctionBidsBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.fragment_userprofile: {
        binding = FragmentUserprofileBinding.bind(view, bindingComponent);
        break;
      }
      // Layouts named layout_ follow the same bind pattern. The step-header item and steps-header
      // layouts are distinct ids with distinct binding classes, so a header and its item layout
      // cannot be bound with the same class.
      case R.layout.layout_add_credit_card: {
        binding = LayoutAddCreditCardBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.layout_bid_lot_list_item: {
        binding = LayoutBidLotListItemBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.layout_consignment_step_header_item: {
        binding = LayoutConsignmentStepHeaderItemBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.layout_consignment_steps_header: {
        binding = LayoutConsignmentStepsHeaderBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.layout_credit_card_item: {
        binding = LayoutCreditCardItemBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.layout_edit_shipping_address: {
        binding = LayoutEditShippingAddressBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.layout_registration_step_header_item: {
        binding = LayoutRegistrationStepHeaderItemBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.layout_registration_steps_header: {
        binding = LayoutRegistrationStepsHeaderBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.layout_reset_password: {
        binding = LayoutResetPasswordBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.layout_user_account_info: {
        binding = LayoutUserAccountInfoBinding.bind(view, bindingComponent);
        break;
      }
      // The default and premium menu drawers are separate layouts. The drawer activities above are
      // also separate ids, so binding a drawer activity does not produce a drawer binding here.
      case R.layout.menu_drawer: {
        binding = MenuDrawerBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.menu_drawer_premium: {
        binding = MenuDrawerPremiumBinding.bind(view, bindingComponent);
        break;
      }
      // List-row layouts. The methods in this class take the root view as given, and each row view
      // goes through this same bind path.
      case R.layout.row_calendar_event: {
        binding = RowCalendarEventBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.row_classicauction_item: {
        binding = RowClassicauctionItemBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.row_classicauction_item_premium: {
        binding = RowClassicauctionItemPremiumBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.row_hybrid_lot_item: {
        binding = RowHybridLotItemBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.row_item_shipping_preference: {
        binding = RowItemShippingPreferenceBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.row_lot_item: {
        binding = RowLotItemBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.row_past_auction_item: {
        binding = RowPastAuctionItemBinding.bind(view, bindingComponent);
        break;
      }
      // Reusable view layouts. Except for the two artist cases below, they use the same
      // single-view bind call as every case above.
      case R.layout.view_address_fields: {
        binding = ViewAddressFieldsBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_auction_live_now: {
        binding = ViewAuctionLiveNowBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_auctioninfo_footer: {
        binding = ViewAuctioninfoFooterBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_bidder_registration_addcard: {
        binding = ViewBidderRegistrationAddcardBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_empty_layout: {
        binding = ViewEmptyLayoutBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_filter_viewmode: {
        binding = ViewFilterViewmodeBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_groupdetails_lotlist_row: {
        binding = ViewGroupdetailsLotlistRowBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_identification_references: {
        binding = ViewIdentificationReferencesBinding.bind(view, bindingComponent);
        break;
      }
      // Unlike its neighbours, this layout is built through a constructor that takes a View array.
      // The single view is wrapped in a new one-element array so it goes down the same
      // construction path as the array overload of getDataBinder.
      case R.layout.view_item_artist: {
        binding = new ViewItemArtistBinding(bindingComponent, new View[]{view});
        break;
      }
      // Premium counterpart of the case above. It follows the same one-element-array pattern, so
      // both overloads construct this binding through the same constructor.
      case R.layout.view_item_artist_premium: {
        binding = new ViewItemArtistPremiumBinding(bindingComponent, new View[]{view});
        break;
      }
      case R.layout.view_item_creditcard: {
        binding = ViewItemCreditcardBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_item_placebid: {
        binding = ViewItemPlacebidBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_item_placebid_premium: {
        binding = ViewItemPlacebidPremiumBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_live_now: {
        binding = ViewLiveNowBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_max_spendable: {
        binding = ViewMaxSpendableBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_overlay_jump_to_lot: {
        binding = ViewOverlayJumpToLotBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_preferred_payment_method: {
        binding = ViewPreferredPaymentMethodBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_profile: {
        binding = ViewProfileBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_register: {
        binding = ViewRegisterBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_sellprocess_contact: {
        binding = ViewSellprocessContactBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_sellprocess_description: {
        binding = ViewSellprocessDescriptionBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_sellprocess_dimensions: {
        binding = ViewSellprocessDimensionsBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_signin: {
        binding = ViewSigninBinding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_signin_v2: {
        binding = ViewSigninV2Binding.bind(view, bindingComponent);
        break;
      }
      case R.layout.view_time_left: {
        binding = ViewTimeLeftBinding.bind(view, bindingComponent);
        break;
      }
    }
    // Null here means the id matched no case. The method never throws for an unknown id, so a
    // wrong id shows up as a null binding and not as a crash at this point.
    return binding;
  }

  /**
   * Overload for layouts bound from several root views. Only the two artist layouts are listed, so
   * every other id, including ones the single-view overload handles, returns null here. The array
   * is passed on as given, with no copying or length check in this method.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // As in the single-view overload, there is no default branch. An unlisted id leaves this null,
    // and that null is returned.
    ViewDataBinding binding = null;
    switch(layoutId) {
      // Same constructor as the single-view case for this layout, but the caller's full array is
      // passed in instead of a wrapped single view.
      case R.layout.view_item_artist: {
        binding = new ViewItemArtistBinding(bindingComponent, view);
        break;
      }
      case R.layout.view_item_artist_premium: {
        binding = new ViewItemArtistPremiumBinding(bindingComponent, view);
        break;
      }
    }
    // A null return covers every layout except the two artist ones, including ids that are valid
    // for the single-view overload.
    return binding;
  }

  /**
   * Resolves a layout tag such as "layout/view_signin_0" to its R.layout id. The method switches
   * on the tag's hash code to jump to one candidate, then confirms with a full string comparison.
   * A null tag, an unknown tag, or a tag whose hash matches a label but whose text differs all
   * return 0, which serves as the not-found value.
   */
  int getLayoutId(String tag) {
    // This guard comes before the hashCode call, which would throw NullPointerException on a null
    // tag; a null tag becomes the same 0 used for unknown tags.
    if (tag == null) {
      return 0;
    }
    // The hash narrows the search to at most one case label. Two different strings can share a
    // hash, so the equals check inside each case is what makes the match exact.
    final int code = tag.hashCode();
    // Case labels run in ascending numeric order, but a switch does not depend on label order, so
    // a new entry can go anywhere. Each label must be unique. If a new tag's hash equaled an
    // existing label, both equals checks would have to live under that one label.
    switch(code) {
      // Every case follows the same shape. Take "layout/fragment_item_review_0": its hash selects
      // this block, equals confirms the exact text, and R.layout.fragment_item_review is returned.
      // Any other string with this hash fails equals and breaks out.
      case -2034914933: {
        if(tag.equals("layout/fragment_item_review_0")) {
          return R.layout.fragment_item_review;
        }
        // Breaking here, and not falling through, sends a string whose hash collides but whose
        // text differs to the final return 0 rather than into the next tag's check.
        break;
      }
      case -1980452215: {
        if(tag.equals("layout/view_register_0")) {
          return R.layout.view_register;
        }
        break;
      }
      case -1917078123: {
        if(tag.equals("layout/activity_overlay_jump_to_lot_0")) {
          return R.layout.activity_overlay_jump_to_lot;
        }
        break;
      }
      case -1872036477: {
        if(tag.equals("layout/row_past_auction_item_0")) {
          return R.layout.row_past_auction_item;
        }
        break;
      }
      case -1788265835: {
        if(tag.equals("layout/view_sellprocess_dimensions_0")) {
          return R.layout.view_sellprocess_dimensions;
        }
        break;
      }
      case -1670282315: {
        if(tag.equals("layout/layout_consignment_step_header_item_0")) {
          return R.layout.layout_consignment_step_header_item;
        }
        break;
      }
      case -1660317164: {
        if(tag.equals("layout/fragment_register_to_bid_second_step_0")) {
          return R.layout.fragment_register_to_bid_second_step;
        }
        break;
      }
      // Like the fragment case in getDataBinder, the v2 tag resolves to its own id, separate from
      // any other place-bid tag. The "_v2" text must match exactly, because equals is
      // case-sensitive and length-sensitive.
      case -1607483380: {
        if(tag.equals("layout/fragment_placebid_v2_0")) {
          return R.layout.fragment_placebid_v2;
        }
        break;
      }
      case -1571111261: {
        if(tag.equals("layout/fragment_item_review_premium_0")) {
          return R.layout.fragment_item_review_premium;
        }
        break;
      }
      case -1396278937: {
        if(tag.equals("layout/fragment_sellprocess_details_0")) {
          return R.layout.fragment_sellprocess_details;
        }
        break;
      }
      case -1329179989: {
        if(tag.equals("layout/fragment_bidder_registration_0")) {
          return R.layout.fragment_bidder_registration;
        }
        break;
      }
      case -1299474500: {
        if(tag.equals("layout/row_lot_item_0")) {
          return R.layout.row_lot_item;
        }
        break;
      }
      case -1286060155: {
        if(tag.equals("layout/view_profile_0")) {
          return R.layout.view_profile;
        }
        break;
      }
      case -1242749413: {
        if(tag.equals("layout/fragment_sellprocess_results_0")) {
          return R.layout.fragment_sellprocess_results;
        }
        break;
      }
      case -1188298119: {
        if(tag.equals("layout/layout_registration_step_header_item_0")) {
          return R.layout.layout_registration_step_header_item;
        }
        break;
      }
      case -1156722358: {
        if(tag.equals("layout/view_address_fields_0")) {
          return R.layout.view_address_fields;
        }
        break;
      }
      case -1154357935: {
        if(tag.equals("layout/fragment_change_password_0")) {
          return R.layout.fragment_change_password;
        }
        break;
      }
      case -1122806810: {
        if(tag.equals("layout/fragment_reset_password_0")) {
          return R.layout.fragment_reset_password;
        }
        break;
      }
      case -1120017515: {
        if(tag.equals("layout/layout_user_account_info_0")) {
          return R.layout.layout_user_account_info;
        }
        break;
      }
      case -1035458609: {
        if(tag.equals("layout/activity_splashscreen_0")) {
          return R.layout.activity_splashscreen;
        }
        break;
      }
      case -936752768: {
        if(tag.equals("layout/activity_live_sale_0")) {
          return R.layout.activity_live_sale;
        }
        break;
      }
      case -908172020: {
        if(tag.equals("layout/layout_reset_password_0")) {
          return R.layout.layout_reset_password;
        }
        break;
      }
      case -876419158: {
        if(tag.equals("layout/fragment_classic_auction_info_premium_0")) {
          return R.layout.fragment_classic_auction_info_premium;
        }
        break;
      }
      case -849426030: {
        if(tag.equals("layout/fragment_classic_auction_info_0")) {
          return R.layout.fragment_classic_auction_info;
        }
        break;
      }
      case -813491061: {
        if(tag.equals("layout/row_hybrid_lot_item_0")) {
          return R.layout.row_hybrid_lot_item;
        }
        break;
      }
      case -796223077: {
        if(tag.equals("layout/row_item_shipping_preference_0")) {
          return R.layout.row_item_shipping_preference;
        }
        break;
      }
      case -779642488: {
        if(tag.equals("layout/fragment_registration_first_step_0")) {
          return R.layout.fragment_registration_first_step;
        }
        break;
      }
      case -774418568: {
        if(tag.equals("layout/activity_watch_lot_list_0")) {
          return R.layout.activity_watch_lot_list;
        }
        break;
      }
      case -748217218: {
        if(tag.equals("layout/fragment_register_0")) {
          return R.layout.fragment_register;
        }
        break;
      }
      case -742501044: {
        if(tag.equals("layout/activity_user_auction_bids_0")) {
          return R.layout.activity_user_auction_bids;
        }
        break;
      }
      case -635932387: {
        if(tag.equals("layout/menu_drawer_0")) {
          return R.layout.menu_drawer;
        }
        break;
      }
      case -574417153: {
        if(tag.equals("layout/fragment_edit_shipping_address_0")) {
          return R.layout.fragment_edit_shipping_address;
        }
        break;
      }
      case -553335207: {
        if(tag.equals("layout/fragment_add_saved_search_0")) {
          return R.layout.fragment_add_saved_search;
        }
        break;
      }
      case -380368654: {
        if(tag.equals("layout/fragment_item_review_hybrid_0")) {
          return R.layout.fragment_item_review_hybrid;
        }
        break;
      }
      case -362808663: {
        if(tag.equals("layout/fragment_saved_searches_0")) {
          return R.layout.fragment_saved_searches;
        }
        break;
      }
      case -351994528: {
        if(tag.equals("layout/row_classicauction_item_premium_0")) {
          return R.layout.row_classicauction_item_premium;
        }
        break;
      }
      case -351654046: {
        if(tag.equals("layout/fragment_sellprocess_noaccess_0")) {
          return R.layout.fragment_sellprocess_noaccess;
        }
        break;
      }
      case -346159104: {
        if(tag.equals("layout/fragment_signin_v2_0")) {
          return R.layout.fragment_signin_v2;
        }
        break;
      }
      case -259027293: {
        if(tag.equals("layout/activity_sellprocess_0")) {
          return R.layout.activity_sellprocess;
        }
        break;
      }
      case -98742661: {
        if(tag.equals("layout/fragment_user_account_info_0")) {
          return R.layout.fragment_user_account_info;
        }
        break;
      }
      case -20690558: {
        if(tag.equals("layout/view_empty_layout_0")) {
          return R.layout.view_empty_layout;
        }
        break;
      }
      case -9585935: {
        if(tag.equals("layout/fragment_registration_third_step_0")) {
          return R.layout.fragment_registration_third_step;
        }
        break;
      }
      // The v2 sign-in view tag resolves separately from "layout/view_signin_0" further down. The
      // two strings differ, so each needs its own entry even though the layout names share a
      // prefix.
      case 109261653: {
        if(tag.equals("layout/view_signin_v2_0")) {
          return R.layout.view_signin_v2;
        }
        break;
      }
      case 307552468: {
        if(tag.equals("layout/view_groupdetails_lotlist_row_0")) {
          return R.layout.view_groupdetails_lotlist_row;
        }
        break;
      }
      case 321229573: {
        if(tag.equals("layout/layout_bid_lot_list_item_0")) {
          return R.layout.layout_bid_lot_list_item;
        }
        break;
      }
      case 347762906: {
        if(tag.equals("layout/view_sellprocess_contact_0")) {
          return R.layout.view_sellprocess_contact;
        }
        break;
      }
      case 408385726: {
        if(tag.equals("layout/activity_lots_0")) {
          return R.layout.activity_lots;
        }
        break;
      }
      case 456016975: {
        if(tag.equals("layout/view_auctioninfo_footer_0")) {
          return R.layout.view_auctioninfo_footer;
        }
        break;
      }
      case 502964940: {
        if(tag.equals("layout/layout_registration_steps_header_0")) {
          return R.layout.layout_registration_steps_header;
        }
        break;
      }
      case 668523365: {
        if(tag.equals("layout/view_auction_live_now_0")) {
          return R.layout.view_auction_live_now;
        }
        break;
      }
      case 699757073: {
        if(tag.equals("layout/view_item_creditcard_0")) {
          return R.layout.view_item_creditcard;
        }
        break;
      }
      case 737607690: {
        if(tag.equals("layout/activity_item_review_0")) {
          return R.layout.activity_item_review;
        }
        break;
      }
      // This tag resolves to the premium artist layout, one of the two ids that both getDataBinder
      // overloads handle. A caller holding several root views for it can use the array overload
      // with the id returned here.
      case 737643751: {
        if(tag.equals("layout/view_item_artist_premium_0")) {
          return R.layout.view_item_artist_premium;
        }
        break;
      }
      case 821591477: {
        if(tag.equals("layout/fragment_sellprocess_images_0")) {
          return R.layout.fragment_sellprocess_images;
        }
        break;
      }
      case 828851762: {
        if(tag.equals("layout/view_bidder_registration_addcard_0")) {
          return R.layout.view_bidder_registration_addcard;
        }
        break;
      }
      // Tag for the non-premium artist layout. Like its premium counterpart, its id is accepted by
      // both getDataBinder overloads.
      case 865532879: {
        if(tag.equals("layout/view_item_artist_0")) {
          return R.layout.view_item_artist;
        }
        break;
      }
      case 890098741: {
        if(tag.equals("layout/menu_drawer_premium_0")) {
          return R.layout.menu_drawer_premium;
        }
        break;
      }
      case 957879083: {
        if(tag.equals("layout/view_overlay_jump_to_lot_0")) {
          return R.layout.view_overlay_jump_to_lot;
        }
        break;
      }
      case 958434881: {
        if(tag.equals("layout/activity_toolbar_0")) {
          return R.layout.activity_toolbar;
        }
        break;
      }
      case 971592887: {
        if(tag.equals("layout/activity_branding_0")) {
          return R.layout.activity_branding;
        }
        break;
      }
      case 1003955277: {
        if(tag.equals("layout/fragment_sellprocess_images_generic_0")) {
          return R.layout.fragment_sellprocess_images_generic;
        }
        break;
      }
      case 1017747970: {
        if(tag.equals("layout/fragment_groupselect_0")) {
          return R.layout.fragment_groupselect;
        }
        break;
      }
      case 1034455948: {
        if(tag.equals("layout/fragment_registration_second_step_0")) {
          return R.layout.fragment_registration_second_step;
        }
        break;
      }
      case 1087805573: {
        if(tag.equals("layout/fragment_userprofile_0")) {
          return R.layout.fragment_userprofile;
        }
        break;
      }
      case 1098227945: {
        if(tag.equals("layout/view_live_now_0")) {
          return R.layout.view_live_now;
        }
        break;
      }
      case 1174376217: {
        if(tag.equals("layout/layout_edit_shipping_address_0")) {
          return R.layout.layout_edit_shipping_address;
        }
        break;
      }
      case 1251122486: {
        if(tag.equals("layout/view_sellprocess_description_0")) {
          return R.layout.view_sellprocess_description;
        }
        break;
      }
      case 1272736008: {
        if(tag.equals("layout/view_signin_0")) {
          return R.layout.view_signin;
        }
        break;
      }
      case 1293818381: {
        if(tag.equals("layout/fragment_user_auction_bids_0")) {
          return R.layout.fragment_user_auction_bids;
        }
        break;
      }
      case 1319310926: {
        if(tag.equals("layout/activity_menudrawer_default_0")) {
          return R.layout.activity_menudrawer_default;
        }
        break;
      }
      case 1429823499: {
        if(tag.equals("layout/view_filter_viewmode_0")) {
          return R.layout.view_filter_viewmode;
        }
        break;
      }
      case 1442982191: {
        if(tag.equals("layout/activity_user_auction_past_bids_0")) {
          return R.layout.activity_user_auction_past_bids;
        }
        break;
      }
      case 1453625877: {
        if(tag.equals("layout/view_identification_references_0")) {
          return R.layout.view_identification_references;
        }
        break;
      }
      case 1509828949: {
        if(tag.equals("layout/view_time_left_0")) {
          return R.layout.view_time_left;
        }
        break;
      }
      case 1532294472: {
        if(tag.equals("layout/row_classicauction_item_0")) {
          return R.layout.row_classicauction_item;
        }
        break;
      }
      case 1580059698: {
        if(tag.equals("layout/fragment_credit_card_reg_0")) {
          return R.layout.fragment_credit_card_reg;
        }
        break;
      }
      case 1598959197: {
        if(tag.equals("layout/layout_credit_card_item_0")) {
          return R.layout.layout_credit_card_item;
        }
        break;
      }
      case 1669050708: {
        if(tag.equals("layout/row_calendar_event_0")) {
          return R.layout.row_calendar_event;
        }
        break;
      }
      case 1731616996: {
        if(tag.equals("layout/activity_menudrawer_premium_0")) {
          return R.layout.activity_menudrawer_premium;
        }
        break;
      }
      case 1761541945: {
        if(tag.equals("layout/view_max_spendable_0")) {
          return R.layout.view_max_spendable;
        }
        break;
      }
      case 1782038454: {
        if(tag.equals("layout/view_item_placebid_premium_0")) {
          return R.layout.view_item_placebid_premium;
        }
        break;
      }
      case 1791439129: {
        if(tag.equals("layout/layout_add_credit_card_0")) {
          return R.layout.layout_add_credit_card;
        }
        break;
      }
      case 1874130961: {
        if(tag.equals("layout/fragment_sellprocess_intro_0")) {
          return R.layout.fragment_sellprocess_intro;
        }
        break;
      }
      case 1940447582: {
        if(tag.equals("layout/view_preferred_payment_method_0")) {
          return R.layout.view_preferred_payment_method;
        }
        break;
      }
      case 1954704798: {
        if(tag.equals("layout/view_item_placebid_0")) {
          return R.layout.view_item_placebid;
        }
        break;
      }
      case 1972662508: {
        if(tag.equals("layout/fragment_edit_card_0")) {
          return R.layout.fragment_edit_card;
        }
        break;
      }
      case 2064324802: {
        if(tag.equals("layout/fragment_filters_0")) {
          return R.layout.fragment_filters;
        }
        break;
      }
      case 2069548093: {
        if(tag.equals("layout/fragment_signin_0")) {
          return R.layout.fragment_signin;
        }
        break;
      }
      case 2143953416: {
        if(tag.equals("layout/layout_consignment_steps_header_0")) {
          return R.layout.layout_consignment_steps_header;
        }
        break;
      }
    }
    // Reached when no label equals the tag's hash, or when the matching label's equals check
    // failed. Callers treat 0 as no layout found.
    return 0;
  }

  /**
   * Turns a binding-property id into its name by using the id as an index into
   * InnerBrLookup.sKeys. With the current 19 keys, 0 gives "_all" and 18 gives "viewModel". Any id
   * below 0 or at or above the array length gives null instead of throwing.
   */
  String convertBrIdToString(int id) {
    // Both bounds are checked before indexing. For example, -1 and 19 each return null, whereas
    // without the check they would throw ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    // The id is the array position itself, so the table's order defines the mapping. Inserting or
    // reordering keys shifts the name returned for every later id.
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Nested holder for the key table. Under Java class-initialisation rules, the array is created
   * the first time sKeys is read, which here is the first call to convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Positions run from 0 to 18: "_all" sits at 0, the remaining names follow in alphabetical
     * order, and "viewModel" is last at 18. Any new name must go at the position its id expects,
     * because the lookup is purely positional.
     */
    static String[] sKeys = new String[]{
        "_all"
        ,"bankAddress"
        ,"bankContactName"
        ,"bankName"
        ,"bankPhone"
        ,"brandingViewModel"
        ,"buttonVisible"
        ,"colorManager"
        ,"configurationManager"
        ,"dealersLicenseState"
        ,"driversLicenseState"
        ,"editMode"
        ,"iconManager"
        ,"info"
        ,"passportCountry"
        ,"progressVisible"
        ,"requestedBiddingLimit"
        ,"resalePermit"
        ,"viewModel"};
  }
}
