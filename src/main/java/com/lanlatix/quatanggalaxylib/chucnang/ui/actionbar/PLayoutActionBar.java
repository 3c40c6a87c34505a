/*
 * Hosts an action bar: a LinearLayout whose only child is a ViewFlipper, which setLayout fills
 * with ActionBarViewType children that report clicks through a shared
 * OnActionBarItemClickListener. In static mode one child matching the layout type is built, or the
 * bar is hidden. In any other mode the type 1, 2 and 3 children are all built, and showChild flips
 * between them. The listener and selected item reach children only when they are built, so both
 * must be set before setLayout runs.
 */
package com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.lanlatix.quatanggalaxylib.AppResources;

public class PLayoutActionBar extends LinearLayout
{
    public enum ActionBarLayoutMode
    {
        ACTIONBAR_LAYOUT_STATIC, ACTIONBAR_LAYOUT_DYNAMIC
    }

    public enum ActionBarLayoutType
    {
        /**
         * The value is a flipper index in dynamic mode, where types 1, 2 and 3 are added in that
         * order at indices 0, 1 and 2; NO_CUSTOM carries -1 because it maps to no child.
         */
        ACTIONBAR_LAYOUT_TYPE_NO_CUSTOM(-1), ACTIONBAR_LAYOUT_TYPE_1(0), ACTIONBAR_LAYOUT_TYPE_2(1), ACTIONBAR_LAYOUT_TYPE_3(2), ACTIONBAR_LAYOUT_TYPE_4(3), ACTIONBAR_LAYOUT_TYPE_5(4), ACTIONBAR_LAYOUT_TYPE_6(5);

        private int value;

        private ActionBarLayoutType(int value)
        {
            this.value = value;
        }

        public final int getValue()
        {
            return value;
        }

    }

    public enum ActionBarItem
    {
        /**
         * Passed to OnActionBarItemClickListener to tell which item was clicked.
         */
        ACTIONBAR_ITEM_ACTION_HOME, ACTIONBAR_ITEM_ACTION_LOGO, ACTIONBAR_ITEM_ACTION_CHUC_NANG_TIN_MOI, ACTIONBAR_ITEM_ACTION_CHUC_NANG_DOI_NGON_NGU, ACTIONBAR_ITEM_ACTION_CHUC_NANG_UU_DAI, ACTIONBAR_ITEM_ACTION_CHUC_NANG_UNG_DUNG, ACTIONBAR_ITEM_ACTION_CHUC_NANG_DICH_VU, ACTIONBAR_ITEM_ACTION_CHUC_NANG_LUXURY_CARE, ACTIONBAR_ITEM_ACTION_CHUC_NANG_TIM_KIEM, ACTIONBAR_ITEM_ACTION_DANH_MUC_AM_THUC, ACTIONBAR_ITEM_ACTION_DANH_MUC_GIAI_TRI, ACTIONBAR_ITEM_ACTION_DANH_MUC_LAM_DEP, ACTIONBAR_ITEM_ACTION_DANH_MUC_MUA_SAM, ACTIONBAR_ITEM_ACTION_DANH_MUC_QUA_TANG_KHAC
    }

    /**
     * Both callbacks receive the clicked item; the second also receives a View.
     */
    public static interface OnActionBarItemClickListener
    {
        public void onClickItemActionBar(ActionBarItem item);

        public void onClickItemActionBar(View v, ActionBarItem item);
    }

    /**
     * Read only while setLayout builds children, so replacing it later does not reach children
     * already in the flipper.
     */
    protected OnActionBarItemClickListener listener;

    protected ViewFlipper flipper;
    protected ActionBarLayoutMode layoutMode;
    protected ActionBarLayoutType layoutType;
    /**
     * Item shown as selected by the type 2, 5 and 6 children; -1 is the default and is restored by
     * the two-argument setLayout.
     */
    protected int selectedItem = -1;

    /**
     * 
     * Khởi tạo một PLayoutActionBar
     * 
     * @param context
     */
    public PLayoutActionBar(Context context)
    {
        super(context);
        init();
    }

    /**
     * 
     * Khởi tạo một PLayoutActionBar
     * 
     * @param context
     * @param attrs
     */
    public PLayoutActionBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * 
     * Khởi tạo một PLayoutActionBar
     * 
     * @param context
     * @param attrs
     * @param style
     */
    public PLayoutActionBar(Context context, AttributeSet attrs, int style)
    {
        super(context, attrs, style);
        init();
    }

    /**
     * 
     * Khởi tạo một PLayoutActionBar
     * 
     * @param context
     * @param attrs
     * @param defStyle
     * @param dummy
     */
    public PLayoutActionBar(Context context, AttributeSet attrs, int defStyle, int dummy)
    {
        // The fourth int goes to LinearLayout's four-argument constructor as its style resource,
        // and that constructor needs API 21 or later.
        super(context, attrs, defStyle, dummy);
        init();
    }

    /**
     * Khởi tạo
     */
    private void init()
    {
        // These are defaults only; the flipper stays empty and the bar shows nothing until
        // setLayout is called.
        layoutMode = ActionBarLayoutMode.ACTIONBAR_LAYOUT_STATIC;
        layoutType = ActionBarLayoutType.ACTIONBAR_LAYOUT_TYPE_1;
        this.flipper = new ViewFlipper(getContext());
        // The flipper fills the bar and is centred vertically.
        LayoutParams childParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        childParams.gravity = Gravity.CENTER_VERTICAL;
        addView(flipper, childParams);
    }

    /**
     * Set layout theo mode và type
     * 
     * @param layoutMode
     * @param layoutType
     */
    public final void setLayout(ActionBarLayoutMode layoutMode, ActionBarLayoutType layoutType)
    {
        setLayout(layoutMode, layoutType, -1);
    }

    /**
     * Set layout theo mode và type
     * 
     * @param layoutMode
     * @param layoutType
     * @param selectedItem
     */
    public final void setLayout(ActionBarLayoutMode layoutMode, ActionBarLayoutType layoutType,
            int selectedItem)
    {
        this.layoutMode = layoutMode;
        this.layoutType = layoutType;
        this.selectedItem = selectedItem;
        // Old children are dropped on each call, so their state is discarded and fresh views are
        // built with the current listener.
        flipper.removeAllViews();
        // Made visible first so that a bar hidden by an earlier NO_CUSTOM call does not stay
        // hidden.
        this.setVisibility(View.VISIBLE);
        if (layoutMode == ActionBarLayoutMode.ACTIONBAR_LAYOUT_STATIC)
        {
            switch (this.layoutType)
            {
                case ACTIONBAR_LAYOUT_TYPE_NO_CUSTOM:
                    // No child is added; the bar is hidden and the flipper stays empty.
                    this.setVisibility(View.GONE);
                    break;
                case ACTIONBAR_LAYOUT_TYPE_1:
                    addType1View();
                    break;
                case ACTIONBAR_LAYOUT_TYPE_2:
                    addType2View();
                    break;
                case ACTIONBAR_LAYOUT_TYPE_3:
                    addType3View();
                    break;
                case ACTIONBAR_LAYOUT_TYPE_4:
                    // Unlike types 5 and 6, the type 4 child is not given the selected item.
                    ActionBarViewType4 v4 = new ActionBarViewType4(getContext());
                    v4.setOnActionBarItemClickListener(listener);
                    flipper.addView(v4);
                    break;
                case ACTIONBAR_LAYOUT_TYPE_5:
                    ActionBarViewType5 v5 = new ActionBarViewType5(getContext());
                    v5.setOnActionBarItemClickListener(listener);
                    v5.setSelectedItem(selectedItem);
                    flipper.addView(v5);
                    break;
                case ACTIONBAR_LAYOUT_TYPE_6:
                    ActionBarViewType6 v6 = new ActionBarViewType6(getContext());
                    v6.setOnActionBarItemClickListener(listener);
                    v6.setSelectedItem(selectedItem);
                    flipper.addView(v6);
                    break;
            }
        } else
        {
            // Any non-static mode builds all three flippable children so that showChild can move
            // between them; the order of these calls fixes their indices at 0, 1 and 2.
            addType1View();
            addType2View();
            addType3View();
            // Example: TYPE_2 has value 1, so the type 2 child is shown first.
            flipper.setDisplayedChild(this.layoutType.getValue());
            // Animations are loaded after the initial child is shown, so only later flips are
            // animated.
            if (layoutMode == ActionBarLayoutMode.ACTIONBAR_LAYOUT_DYNAMIC)
            {
                flipper.setInAnimation(AnimationUtils.loadAnimation(this.getContext(), AppResources.AnimationResourceIds.actionBarIn));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this.getContext(), AppResources.AnimationResourceIds.actionBarOut));
            }
        }
    }

    /**
     * Thêm view type 1
     */
    private void addType1View()
    {
        ActionBarViewType1 v1 = new ActionBarViewType1(getContext());
        v1.setOnActionBarItemClickListener(listener);
        flipper.addView(v1);
    }

    /**
     * add view type 2
     */
    private void addType2View()
    {
        ActionBarViewType2 v2 = new ActionBarViewType2(getContext());
        v2.setOnActionBarItemClickListener(listener);
        // Only the type 2 child among these three receives the selected item.
        v2.setSelectedItem(selectedItem);
        flipper.addView(v2);
    }

    /**
     * add view type 3
     */
    private void addType3View()
    {
        ActionBarViewType3 v3 = new ActionBarViewType3(getContext());
        v3.setOnActionBarItemClickListener(listener);
        flipper.addView(v3);
    }

    /**
     * Gọi hàm reset cho từng child
     */
    public final void resetChildren()
    {
        // Only children implementing ActionBarChildView are reset; any other child is skipped.
        if (flipper != null)
        {
            int numberChildren = flipper.getChildCount();
            for (int i = 0; i < numberChildren; i++)
            {
                View child = flipper.getChildAt(i);
                if (child != null && child instanceof ActionBarChildView)
                {
                    ((ActionBarChildView) child).reset();
                }
            }
        }
    }

    /**
     * Gọi hàm refreshData cho child type 3 đầu tiên
     */
    public final void refreshChild()
    {
        if (flipper != null)
        {
            int numberChildren = flipper.getChildCount();
            for (int i = 0; i < numberChildren; i++)
            {
                View child = flipper.getChildAt(i);
                if (child != null && child instanceof ActionBarViewType3)
                {
                    ((ActionBarViewType3) child).refreshData();
                    // Returning here stops at the first match, so any later type 3 child is not
                    // refreshed.
                    return;
                }
            }
        }
    }

    /**
     * Gán listener nhận sự kiện click item trên actionbar
     * 
     * @param listener
     */
    public final void setOnActionBarItemClickListener(OnActionBarItemClickListener listener)
    {
        // This only stores the listener; children get it when setLayout creates them, so call this
        // first.
        this.listener = listener;
    }

    /**
     * Show 1 actionbar child với index truyền vào
     * 
     * @param index
     */
    public final void showChild(int index)
    {
        // Every child is reset before flipping, including the one about to be shown.
        resetChildren();
        if (flipper != null)
        {
            int currentChild = flipper.getDisplayedChild();
            // Moves at most two steps, which covers the three children built in dynamic mode.
            // Example: showing index 0 from child 2 calls showPrevious twice, and index 1 from
            // child 2 calls it once. An index equal to the current child, or outside 0 to
            // childCount - 1, leaves the flipper as it is.
            if (index >= 0 && index < currentChild)
            {
                flipper.showPrevious();
                if (currentChild - index > 1)
                {
                    flipper.showPrevious();
                }
            } else if (index > currentChild && index < flipper.getChildCount())
            {
                // Example: showing index 2 from child 0 calls showNext twice, and index 1 from
                // child 0 calls it once.
                flipper.showNext();
                if (index - currentChild > 1)
                {
                    flipper.showNext();
                }
            }
        }
    }
}
