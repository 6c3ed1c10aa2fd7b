package com.fentazo.auctions;

import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;

/**
 * Abstract class for the profile fragment
 */
public abstract class UserProfileFragment extends BaseFragment {
    private static final String TAG = "UserProfileFragment";

    /**
     * Create a user profile fragment instance
     *
     * @return the generated fragment
     */
    public static UserProfileFragment createInstance() {
        // Returns the brand-specific profile fragment when the build contains one, otherwise the
        // default one.
        return createFragmentInstance();
    }

    /**
     * Create the specific fragment implementation for the user profile fragment
     *
     * @return the specific implementation if any
     */
    private static UserProfileFragment createFragmentInstance() {
        UserProfileFragment fragment = null;
        try {
            // The brand class is looked up by name through reflection, so it needs a public
            // no-argument constructor. Any failure to find or create it falls back to the default
            // implementation.
            Class<?> implClass = Class.forName("com.fentazo.auctions.branding.UserProfileFragmentBrandImpl");
            fragment = (UserProfileFragment) implClass.newInstance();
        } catch (final ClassNotFoundException e) {
            //Nothing to do here, we will load the default fragment
        } catch (final java.lang.InstantiationException ie) {
            //Nothing to do here, we will load the default fragment
        } catch (final IllegalAccessException ia) {
            //Nothing to do here, we will load the default fragment
        } finally {
            if (fragment == null) {
                LogUtil.LOGD(TAG, "Using standard sign in fragment impl");
                fragment = new UserProfileFragmentDefaultImpl();
            }
        }

        return fragment;
    }
}
