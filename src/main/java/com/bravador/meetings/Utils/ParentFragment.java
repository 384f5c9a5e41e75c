/*
 * Serves as a base for fragments that share request headers, a paging state, two progress dialogs,
 * a load-more indicator and a no-internet view with its retry button. The views are filled by its
 * Butter Knife binding and the dialogs by setupUI, so both must happen before any show, hide or
 * error call.
 */
package com.bravador.meetings.Utils;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.bravador.meetings.Models.Paginate;
import com.bravador.meetings.R;

import java.util.Locale;

/**
 * What the app's fragments share: the request headers, paging, the dialogs and the no-internet
 * view with its retry button.
 */
public class ParentFragment extends Fragment {

    /**
     * Goes out as the Authorization header; it starts empty.
     */
    protected String token = "";
    /**
     * The device's language code when the fragment is created, sent as the Accept-Language header.
     */
    protected String language = Locale.getDefault().getLanguage();
    /**
     * Each fragment instance starts on page 1.
     */
    protected Paginate mPaginate = new Paginate();

    @BindView(R.id.v_noInternet)
    protected View v_noInternet;

    @BindView(R.id.btn_retry)
    View btn_retry;

    @BindView(R.id.pb_loadMore)
    View pb_loadMore;

    private ProgressDialog progressDialog;
    private ProgressDialog loadingDialog;

    public void setupUI() {
        progressDialog = new ProgressDialog(getActivity());
        loadingDialog = new ProgressDialog(getActivity());
    }

    public void setRetryClickListener(IInternetUtility listener) {
        // Replaces any earlier listener on the button.
        btn_retry.setOnClickListener(v -> listener.onRetryClick());
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    public void showLoadingDialog() {
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        loadingDialog.dismiss();
    }

    public void showLoadMoreProgress() {
        pb_loadMore.setVisibility(View.VISIBLE);
    }

    public void hideLoadMoreProgress() {
        pb_loadMore.setVisibility(View.GONE);
    }

    /**
     * A later page's error is toasted; any other hides the dialogs and shows the no-internet view.
     */
    public void getErrorMessage(String error, Throwable throwable, Integer status_code, Boolean showToast) {
        // showToast is unboxed here, so it must not be null; the toast branch only hides the
        // load-more indicator and leaves the no-internet view as it was.
        if (showToast) {
            hideLoadMoreProgress();
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        } else {
            hideProgressDialog();
            hideLoadingDialog();
            // Nothing in this class hides the view again.
            v_noInternet.setVisibility(View.VISIBLE);
        }
    }
}
