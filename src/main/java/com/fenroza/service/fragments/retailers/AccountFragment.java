/*
 * Shows the signed-in retailer's account screen and acts on taps there. It binds the views, wires
 * each row to open the profile editor or a change-access screen, or to log out, and then requests
 * the profile. The request runs on the io scheduler and its result is handled on the main thread,
 * where name, email, mobile, wallet balance and AEPS balance are filled in. An error code whose
 * message matches "Token Expire" clears the user data and restarts at the login screen in a fresh
 * task. The pending request sits in a CompositeDisposable that onDestroyView clears.
 */
package com.fenroza.service.fragments.retailers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenroza.service.R;
import com.fenroza.service.activity.ChangeAccessActivity;
import com.fenroza.service.activity.LoginActivity;
import com.fenroza.service.activity.retailers.ProfileUpdateActivity;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.fragments.NewBaseFragment;
import com.fenroza.service.models.Profile;
import com.fenroza.service.utils.MyDialog;
import com.fenroza.service.utils.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AccountFragment extends NewBaseFragment {

    /**
     * Holds the profile subscription. clear() is used rather than dispose(), so the container
     * still accepts new subscriptions if the view is recreated.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    ApiService apiService;

    ImageView imgUserPhoto;
    TextView txtName, txtEmailId, txtMobile, txtBalance, txtAepsBalance,atm_balance;
    public AccountFragment() { }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        View v = inflater.inflate(R.layout.z_fragment_retailer_account, container, false);
        return init(v);
    }

    private View init(View root){
        imgUserPhoto=root.findViewById(R.id.imgUserPhoto);
        txtName=root.findViewById(R.id.txtName);
        txtEmailId=root.findViewById(R.id.txtEmailId);
        txtMobile=root.findViewById(R.id.txtMobile);
        txtBalance=root.findViewById(R.id.txtBalance);
        txtAepsBalance=root.findViewById(R.id.txtAepsBalance);
        atm_balance=root.findViewById(R.id.atm_balance);
        // Must be created before loadProfileData runs at the end of init, because that call uses
        // apiService.
        apiService = ApiClient.getClient(getContext()).create(ApiService.class);
        // Each row passes a position code to startAct, which maps the code to a screen.
        root.findViewById(R.id.latPersonalDetails).setOnClickListener(v -> startAct(0));
        root.findViewById(R.id.lytChangePass).setOnClickListener(v -> startAct(1));
        root.findViewById(R.id.lytChangePin).setOnClickListener(v -> startAct(2));
        root.findViewById(R.id.lytChangeMPin).setOnClickListener(v -> startAct(3));
        root.findViewById(R.id.lytRefer).setOnClickListener(v -> startAct(4));
        root.findViewById(R.id.lytLogOut).setOnClickListener(v -> logOut());

        // The request is sent from view creation, so it repeats each time the view is rebuilt.
        loadProfileData();
        return root;
    }
    /**
     * Position 0 opens ProfileUpdateActivity. Positions 1 and 2 open ChangeAccessActivity with
     * "access_type" set to "password" or "pin". Any other value leaves intent null, so nothing is
     * started.
     */
    void startAct(int pos) {
        Intent intent = null;
        switch (pos) {
            case 0:
                intent = new Intent(getActivity(), ProfileUpdateActivity.class);
                break;
            case 1:
                intent = new Intent(getActivity(), ChangeAccessActivity.class);
                intent.putExtra("access_type", "password");
                break;
            case 2:
                intent = new Intent(getActivity(), ChangeAccessActivity.class);
                intent.putExtra("access_type", "pin");
                break;
        }
        // The activity check is needed because overridePendingTransition is called on the host
        // activity.
        if (intent != null && getActivity() != null) {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
    void logOut() {
        if (getActivity() != null) {
            // Stored user data is cleared before the login screen starts, so login does not see
            // the old session.
            UserData.logOut(getActivity());
            Intent i = new Intent(getActivity(), LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
    /**
     * Shows a blocking wait dialog and posts only the token. The dialog is dismissed first in both
     * callbacks, so it never stays open after a reply or failure.
     */
    void loadProfileData() {
        Dialog dialog = MyDialog.getFullWaitDialog(getActivity());
        MyDialog.show(dialog);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);

        disposable.add(apiService.profile(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Profile>() {
                    @Override
                    public void onSuccess(Profile response) {
                        MyDialog.exit(dialog);
                        // ERRORCODE 0 means success. Otherwise the message decides between a
                        // forced re-login and an error dialog that shows the server text.
                        if (response.getERRORCODE() == 0) {
                            processProfile(response);
                        }else if(response.getMESSAGE().equalsIgnoreCase("Token Expire")){
                            startlogin();
                        }else {
                            MyDialog.errorDialog(getContext(), response.getMESSAGE());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyDialog.exit(dialog);
                        MyDialog.errorDialog(getActivity(), e.getMessage());
                    }
                }));
    }

    /**
     * Copies the returned fields into the views. It runs only on the main thread, from onSuccess.
     */
    private void processProfile(Profile response) {
        Profile.DATA data=response.getDATA();
        txtName.setText(data.getName());
        txtEmailId.setText(data.getEmail());
        txtMobile.setText(data.getMobile());
        txtBalance.setText(data.getWalletBalance());
        txtAepsBalance.setText(data.getAepsBalance());
    }
    /**
     * NEW_TASK with CLEAR_TASK replaces the whole task with LoginActivity, so Back cannot return
     * to screens that need the expired token.
     */
    void startlogin(){
        UserData.logOut(getContext());
        Intent i = new Intent(getContext(), LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes any request still in flight, so onSuccess cannot write to views that
        // have already been destroyed.
        disposable.clear();
        super.onDestroyView();
    }
}
