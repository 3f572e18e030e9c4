/*
 * Text view acting as a dropdown tab whose menu is built into a FrameLayout supplied by the
 * caller. attach must run first: it creates a translucent mask view and a RecyclerView menu
 * wrapped in menuContainer, and the later show and hide calls use those fields. show places the
 * mask beneath the menu in the container, marks the chosen row and plays entry animations. Tapping
 * the mask or a row hides the menu; a row tap also sets this view's text and reports the position.
 * The right-hand icon and menuOpen track whether the menu is shown.
 */
package com.tortetor.agg.ui.widget.dropdown;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.tortetor.agg.R;

import java.util.List;

public class DropDownMenu extends AppCompatTextView {

    private Context context;
    /**
     * True between show and either hide call, for callers deciding whether to open or close.
     */
    public boolean menuOpen;

    private FrameLayout container;
    private List<String> items; //菜单项
    private DropDownMenuAdapter menuAdapter;
    private int selectedIndex = 0;
    private MenuListener menuListener;
    private int selectedIcon;
    private int unselectedIcon;
    private int selectedTextColor = 0xff890c85;
    private int unselectedTextColor = 0xff111111;
    private int menuBackgroundColor;
    private int maskColor = 0x88888888;
    private int textSize = 14;//sp
    /**
     * -1 means no cap, so the menu wraps its content even with many items.
     */
    private int menuMaxHeight = -1;//px
    private FrameLayout menuContainer;
    private View maskView;

    public DropDownMenu(Context context) {
        this(context,null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Each attribute falls back to the field's current value, so unset attributes keep the
        // defaults above; the icons default to resource 0, which shows no drawable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        selectedTextColor = ta.getColor(R.styleable.DropDownMenu_ddtextSelectedColor, selectedTextColor);
        unselectedTextColor = ta.getColor(R.styleable.DropDownMenu_ddtextUnselectedColor, unselectedTextColor);
        menuBackgroundColor = ta.getColor(R.styleable.DropDownMenu_ddmenuBackgroundColor, menuBackgroundColor);
        maskColor = ta.getColor(R.styleable.DropDownMenu_ddmaskColor, maskColor);
        menuMaxHeight = ta.getDimensionPixelSize(R.styleable.DropDownMenu_ddmenuMaxHeight, menuMaxHeight);
        selectedIcon = ta.getResourceId(R.styleable.DropDownMenu_ddmenuSelectedIcon, selectedIcon);
        unselectedIcon = ta.getResourceId(R.styleable.DropDownMenu_ddmenuUnselectedIcon, unselectedIcon);
        ta.recycle();

        // Starts with the closed-state icon on the right.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, unselectedIcon, 0);
    }

    /**
     * 必须在初始化时调用
     * @param container
     * @param items 菜单事项
     * @param menuListener 使用监听回调
     */
    public void attach(FrameLayout container, List<String> items, MenuListener menuListener) {
        this.container = container;
        this.items = items;
        this.menuListener = menuListener;

        //阴影部分
        maskView = new View(context);
        maskView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        // Mask taps close the menu and report onClose; row taps in createMenuView report
        // onItemSelected instead and never call onClose.
        maskView.setOnClickListener(v -> {
            hideMenu();
            if (this.menuListener != null) {
                this.menuListener.onClose();
            }
        });

        //菜单内容
        menuContainer = new FrameLayout(getContext());
        View menuView = createMenuView(this.items);
        menuView.setBackgroundColor(menuBackgroundColor);
        //多于5条时限制高度
        int height = (this.items != null && this.items.size() > 5 && menuMaxHeight >= 0) ? menuMaxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        menuView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
        menuContainer.addView(menuView, 0);
    }

    public void show(int position) {
        this.selectedIndex = position;
        // Clearing the container first keeps the mask at index 0 beneath the menu at index 1, even
        // when the menu is shown repeatedly.
        container.removeAllViews();
        //遮罩部分
        container.addView(maskView, 0);
        //菜单内容
        container.addView(menuContainer, 1);
        showMenuAnimation();
        // menuAdapter is created in createMenuView during attach; the highlight is refreshed from
        // position each time the menu opens.
        menuAdapter.setSelectedPosition(selectedIndex);
        menuAdapter.notifyDataSetChanged();
    }

    private View createMenuView(List<String> items) {
        final RecyclerView listView = new RecyclerView(context);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL); // 垂直方向
        listView.setLayoutManager(manager);

        // The click handler reads the list passed in here, and reads the menuListener field at
        // click time.
        menuAdapter = new DropDownMenuAdapter(context, items, new DropDownMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row's text becomes this view's label before the menu closes and the listener
                // is told.
                setTabText(items.get(position));
                hideMenu();
                if (menuListener != null) {
                    menuListener.onItemSelected(position);
                }
            }
        });
        menuAdapter.setSelectedPosition(selectedIndex);
        listView.setAdapter(menuAdapter);
        return listView;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    private void setTabText(String tab) {
        setText(tab);
    }

    private void showMenuAnimation() {
        menuOpen = true;
        // Swaps to the open-state icon and makes the container itself visible, along with both of
        // its children.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, selectedIcon, 0);
        container.setVisibility(View.VISIBLE);
        menuContainer.setVisibility(VISIBLE);
        menuContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dropdown_menu_in));
        maskView.setVisibility(VISIBLE);
        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dropdown_mask_in));
    }

    public void hideMenu() {
        menuOpen = false;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, unselectedIcon, 0);
        // Only the children are hidden; the container keeps its visibility.
        menuContainer.setVisibility(GONE);
        menuContainer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dropdown_menu_out));

        maskView.setVisibility(GONE);
        maskView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dropdown_mask_out));
    }

    public void hideMenuImmediately() {
        menuOpen = false;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, unselectedIcon, 0);
        menuContainer.setVisibility(GONE);
        maskView.setVisibility(GONE);
        menuContainer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dropdown_menu_out));
        maskView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dropdown_mask_out));
    }

    public interface MenuListener {
        void onItemSelected(int position);
        void onClose();
    }

}
