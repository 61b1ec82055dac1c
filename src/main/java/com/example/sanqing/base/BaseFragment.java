/*
 * Abstract fragment base: onCreateView inflates the layout from getLayoutId, and onViewCreated
 * then hands the new view to initView, where subclasses set up their widgets. The host activity is
 * captured in onCreate, OkGo requests tagged with the fragment are cancelled in onDestroy, and
 * onDestroyView empties the view cache.
 */
package com.example.sanqing.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.util.DialogUtils;
import com.lzy.okgo.OkGo;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment
{
    /**
     * Taken from getActivity in onCreate and returned by getHostActivity for subclasses.
     */
    private Activity activity;
    private HashMap viewCache;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public final Activity getHostActivity() {
        return this.activity;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = this.getActivity();

        DialogUtils.INSTANCE.createLoadingDialog(activity, this.getString(R.string.loading_wait), true);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // With a null root the layout is inflated unattached; the fragment framework adds the
        // returned view to its container itself.
        View view = inflater.inflate(this.getLayoutId(), (ViewGroup)null);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(initLayout(), null)");
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Runs on every onDestroyView; subclasses with their own view cache override it so stale views
     * are dropped.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.initView(view);
    }
}
