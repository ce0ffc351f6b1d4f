/*
 * A DialogFragment whose layout, gravity, offsets, width fraction and outside-touch rule come from
 * its arguments under the keys below, which DialogPakageUtils fills. onCreateView inflates the
 * layout id, onViewCreated hands the view to the bind listener, and onStart applies the window
 * settings each time the dialog starts. A listener set after the view exists is called at once, so
 * binding works whichever comes first.
 */
package com.prinelio.base_code.widget.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prinelio.base_code.utils.ScreenUtil;

/**
 * A dialog showing a layout; the owner binds its views through OnBindViewListener once they exist.
 * Built by DialogPakageUtils.
 */
public class CustomDialog extends DialogFragment {

    static final String LAYOUT = "layout";
    static final String GRAVITY = "gravity";
    static final String X = "x";
    static final String Y = "y";
    static final String WIDTH_PERCENT = "width_percent";
    static final String OUTSIDE_CANCEL = "outside_cancel";

    public interface OnBindViewListener {
        void getBindView(View view);
    }

    private OnBindViewListener onBindViewListener;

    public void setOnBindViewListener(OnBindViewListener listener) {
        this.onBindViewListener = listener;
        if (listener != null && getView() != null) {
            listener.getBindView(getView());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set, so every
        // instance needs this Bundle.
        return inflater.inflate(requireArguments().getInt(LAYOUT), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (onBindViewListener != null) {
            onBindViewListener.getBindView(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = requireArguments();
        getDialog().setCanceledOnTouchOutside(args.getBoolean(OUTSIDE_CANCEL));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is a fraction of the screen: 0.8 on a 1080-pixel screen gives 864 pixels; a
        // missing fraction reads 0.
        params.width = (int) (ScreenUtil.getScreenWidth(requireContext()) * args.getFloat(WIDTH_PERCENT));
        // A gravity of 0 leaves the window's gravity unchanged.
        if (args.getInt(GRAVITY) != 0) {
            params.gravity = args.getInt(GRAVITY);
        }
        // x and y are offsets interpreted relative to the gravity.
        params.x = args.getInt(X);
        params.y = args.getInt(Y);
        window.setAttributes(params);
    }
}
