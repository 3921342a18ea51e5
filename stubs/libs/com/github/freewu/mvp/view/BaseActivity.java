/* Stand-in for com.github.freewu mvp (not on Maven Central): only the members this app calls.
   The screen is built in code (a toolbar over a content frame), so it needs no resources of its own. */
package com.github.freewu.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.freewu.mvp.mvpInterface.MvpInterface;
import com.github.freewu.mvp.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity implements MvpInterface.ViewInterface {

    protected Context mContext;
    private Toolbar toolbar;
    private StatusController statusController;
    private final List<Presenter> presenters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        toolbar = new Toolbar(new ContextThemeWrapper(this,
                android.support.v7.appcompat.R.style.ThemeOverlay_AppCompat_Dark_ActionBar));
        TypedValue primary = new TypedValue();
        if (getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, primary, true)) {
            toolbar.setBackgroundColor(primary.data);
        }
        toolbar.setTitle(getTitle());
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        View content = container;
        int layout = getLayout();
        if (layout == 0) {
            // none of its own: the layout named after the class, if the app has one (SignStatisticsActivity -> activity_sign_statistics)
            String name = getClass().getSimpleName().replaceFirst("Activity$", "").replaceAll("([a-z0-9])([A-Z])", "$1_$2");
            layout = getResources().getIdentifier("activity_" + name.toLowerCase(Locale.ROOT), "layout", getPackageName());
        }
        if (layout != 0) {
            content = getLayoutInflater().inflate(layout, container, false);
            container.addView(content);
        }
        statusController = new StatusController(container, this::OnReloadViewClick, this::OnErrorViewClick);
        initView(content);
        initData();
    }

    /** The content layout; 0 = the layout named after the class, or none (then only the toolbar and an empty frame). */
    public int getLayout() {
        return 0;
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void hideToolBar() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public StatusController getStatusController() {
        return statusController;
    }

    /** Tap on the error overlay; subclasses retry. */
    public void OnErrorViewClick(View view) {
    }

    /** Tap on the reload overlay; subclasses reload. */
    public void OnReloadViewClick(View view) {
    }

    /** Starts the presenter with this screen's intent; it is destroyed with the screen. */
    public void addPresenter(Presenter presenter) {
        presenter.init(getIntent());
        presenters.add(presenter);
    }

    @Override
    protected void onDestroy() {
        for (Presenter presenter : presenters) {
            presenter.onDestroy();
        }
        presenters.clear();
        super.onDestroy();
    }
}
