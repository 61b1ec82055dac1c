/*
 * Dialog fragment that announces an obtained item. It shows a title and a name line built from the
 * item name, loads the item image from its URL, and dismisses on the confirm button. Name and URL
 * travel in the fragment arguments (set by Builder or Companion.newInstance). onCreate copies them
 * into fields, from the arguments on first creation or from the saved state after recreation, and
 * onSaveInstanceState writes them back. Views are looked up lazily through an id-keyed cache that
 * onDestroyView empties. onCreate must fill the fields before onViewCreated calls bindViews.
 */
package com.example.sanqing.viewone.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.util.ImageLoader;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.HashMap;

public final class OpenBoxDialog extends DialogFragment {
    public static final OpenBoxDialog.Companion companion = new OpenBoxDialog.Companion((DefaultConstructorMarker) null);
    /**
     * Maps a view id to its found view; it is created on first lookup and cleared whenever the
     * view hierarchy is destroyed.
     */
    private HashMap viewCache;
    private String dialogName = "";
    private String dialogUrl = "";

    private final void bindViews() {
        TextView tv_title = (TextView) this.findCachedView(ViewIds.tv_title);
        // Throws if the layout has no such id. bindViews runs from onViewCreated, where getView
        // already returns the inflated root.
        Intrinsics.checkNotNullExpressionValue(tv_title, "tv_title");
        tv_title.setText("恭喜获得" + this.dialogName + '！');
        TextView tv_name = (TextView) this.findCachedView(ViewIds.tv_name);
        Intrinsics.checkNotNullExpressionValue(tv_name, "tv_name");
        // The count suffix is appended directly, so a name "Gem" shows as "Gemx1".
        tv_name.setText(Intrinsics.stringPlus(this.dialogName, "x1"));
        ImageLoader.Companion.loadImage(this.getContext(), this.dialogUrl, (QMUIRadiusImageView) this.findCachedView(ViewIds.iv_product));
        ((TextView) this.findCachedView(ViewIds.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                OpenBoxDialog.this.dismiss();
            }
        });
    }

    private final void restoreArguments(Bundle arguments) {
        // getString yields null for a missing key, so the fields can become null despite their
        // empty-string defaults.
        this.dialogName = arguments.getString("dialog_name");
        this.dialogUrl = arguments.getString("dialog_url");
    }

    private final void restoreState(Bundle state) {
        String str;
        // A null state sets both fields to null; onCreate only calls this with a non-null bundle.
        if (state != null) {
            str = state.getString("dialog_name");
        } else {
            str = null;
        }

        this.dialogName = str;
        if (state != null) {
            str = state.getString("dialog_url");
        } else {
            str = null;
        }

        this.dialogUrl = str;
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns null, and caches nothing, when the fragment has no view yet. Otherwise it searches
     * the root once per id and reuses the result.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            View foundView = root.findViewById(id);
            // A failed lookup stores null, which reads as a miss, so the next call searches again.
            this.viewCache.put(id, foundView);
            cachedView = foundView;
        }

        return cachedView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null saved state means a first creation, so the builder's arguments are the source. On
        // recreation the saved bundle holds the same keys.
        if (savedInstanceState == null) {
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                Bundle it = arguments;
                this.restoreArguments(it);
            }
        } else {
            this.restoreState(savedInstanceState);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.dialog_open_box, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy. Clearing the cache makes the next
        // view creation look up fresh views instead of detached ones.
        this.clearViewCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putString("dialog_name", this.dialogName);
        outState.putString("dialog_url", this.dialogUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Colour 0 is fully transparent, so only the inflated layout's own background
                // shows around the content.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.bindViews();
    }

    /**
     * Both setName and setUrl must be called before build, which throws a NullPointerException
     * naming whichever value is still unset.
     */
    public static final class Builder {
        private String name;
        private String url;

        public final OpenBoxDialog build() {
            OpenBoxDialog.Companion dialogCompanion = OpenBoxDialog.companion;
            String checkedName = this.name;
            if (checkedName == null) {
                throw new NullPointerException("name must not be null.");
            }

            String checkedUrl = this.url;
            if (checkedUrl == null) {
                throw new NullPointerException("url must not be null.");
            }
            return dialogCompanion.newInstance(checkedName, checkedUrl);
        }

        public final OpenBoxDialog.Builder setName(String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            this.name = name;
            return this;
        }

        public final OpenBoxDialog.Builder setUrl(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            this.url = url;
            return this;
        }
    }

    public static final class Companion {
        /**
         * Values go into the arguments bundle instead of fields, so the fragment manager keeps
         * them when it recreates the dialog. onCreate then reads them back under the same keys.
         */
        public final OpenBoxDialog newInstance(String name, String Url) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(Url, "Url");

            OpenBoxDialog dialog = new OpenBoxDialog();
            Bundle arguments = new Bundle();
            arguments.putString("dialog_name", name);
            arguments.putString("dialog_url", Url);
            dialog.setArguments(arguments);
            return dialog;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
