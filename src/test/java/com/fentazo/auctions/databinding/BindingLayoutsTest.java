package com.fentazo.auctions.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fentazo.auctions.BR;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.util.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Inflates every layout that DataBinderMapper maps the way the app binds them (DataBindingUtil,
 * through the mapper into the binding class), checks that each binding's view and include fields
 * are filled (a field named after an id with the view of that id), and runs the first binding pass with the branding managers set.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyMappedLayoutBindsWithAllItsViews() throws Exception {
        Class<?> mapperClass = Class.forName("android.databinding.DataBinderMapper");
        Constructor<?> constructor = mapperClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object mapper = constructor.newInstance();
        Method getLayoutId = mapperClass.getDeclaredMethod("getLayoutId", String.class);
        getLayoutId.setAccessible(true);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(R.style.AppTheme);
        Activity activity = controller.create().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The managers the views read while inflating, as the app has them once the tenant's
        // branding is in (here the default branding).
        BrandingController branding = BaseApplication.getAppInstance().getBrandingController();
        branding.init();

        List<String> bound = new ArrayList<>();
        List<String> otherViews = new ArrayList<>();
        for (Field layoutField : R.layout.class.getFields()) {
            String name = layoutField.getName();
            int layoutId = layoutField.getInt(null);
            if ((Integer) getLayoutId.invoke(mapper, "layout/" + name + "_0") != layoutId) {
                continue;
            }
            FrameLayout parent = new FrameLayout(activity);
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
            assertNotNull(name + ": no binding", binding);
            assertTrue(name + ": bound as " + binding.getClass().getSimpleName(),
                    binding.getClass().getSimpleName().equalsIgnoreCase(name.replace("_", "") + "Binding"));

            for (Field field : binding.getClass().getDeclaredFields()) {
                int modifiers = field.getModifiers();
                boolean viewOrInclude = View.class.isAssignableFrom(field.getType())
                        || ViewDataBinding.class.isAssignableFrom(field.getType());
                if (Modifier.isStatic(modifiers) || !Modifier.isFinal(modifiers) || !viewOrInclude) {
                    continue;
                }
                field.setAccessible(true);
                assertNotNull(name + ": " + field.getName() + " not bound", field.get(binding));
                // A public view field named after an id holds the view of that id (a badge is not its row).
                List<Integer> ids = idsNamed(field.getName());
                if (Modifier.isPublic(modifiers) && !ids.isEmpty() && field.get(binding) instanceof View) {
                    if (!ids.contains(((View) field.get(binding)).getId())) {
                        otherViews.add(name + ": " + field.getName());
                    }
                }
            }

            binding.setVariable(BR.colorManager, branding.getColorManager());
            binding.setVariable(BR.iconManager, branding.getIconManager());
            binding.setVariable(BR.configurationManager, branding.getConfigurationManager());
            binding.executePendingBindings();
            bound.add(name);
        }
        assertEquals(89, bound.size());
        assertEquals("fields that hold another view", "[]", otherViews.toString());
    }

    /** The ids named as the field is (timedAuctionBadge, timed_auction_badge). */
    private static List<Integer> idsNamed(String field) throws IllegalAccessException {
        List<Integer> ids = new ArrayList<>();
        for (String name : new String[] {field, field.replaceAll("([A-Z])", "_$1").toLowerCase()}) {
            try {
                ids.add(R.id.class.getField(name).getInt(null));
            } catch (NoSuchFieldException none) {
                // not this spelling
            }
        }
        return ids;
    }
}
