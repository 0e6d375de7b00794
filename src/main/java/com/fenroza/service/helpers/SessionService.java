/*
 * A service that checks the stored session with the server once for each start request and sends
 * the server's MESSAGE text as a local broadcast. On API 26 and above, onCreate creates a
 * notification channel and calls startForeground with an empty notification. onStartCommand reads
 * the profile from DBHandler and posts its token to apiService.session. On success it broadcasts
 * the "Session" action with the message in the ERROR_CODE extra; on success and on error alike it
 * calls stopSelf(startId). The static context set in onCreate is what the static
 * sendMessageToActivity uses, so it must not run before onCreate.
 */
package com.fenroza.service.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.fenroza.service.api.ApiClient;
import com.fenroza.service.api.ApiService;
import com.fenroza.service.models.ProfileModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class SessionService extends Service {
    static Context context;
    /**
     * Filled again from the stored profile on every start request.
     */
    public String userType, userId, userToken, userName, userMobile, userSession;

    private CompositeDisposable disposable = new CompositeDisposable();

    public SessionService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "DemoApp",
                    NotificationManager.IMPORTANCE_DEFAULT);

            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("").build();
            // Entering the foreground in onCreate puts the service in the foreground state before
            // onStartCommand runs, as Android 8 requires for services started with
            // startForegroundService.
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DBHandler db = new DBHandler(this);
        ProfileModel profileModel = db.getAllData();
        userType = profileModel.getUserType();
        userId = profileModel.getUserId();
        userToken = profileModel.getToken();
        userName = profileModel.getUserName();
        userMobile = profileModel.getMobile();
        userSession = profileModel.getMobile_session_key();
        ApiService apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        HashMap<String, String> hashMap = new HashMap<>();
        // The token is added only when the profile has one; otherwise the session request goes out
        // with an empty map.
        if (userToken != null) hashMap.put("token", userToken);

        disposable.add(apiService.session(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject responseBody) {
                        sendMessageToActivity(responseBody.get("MESSAGE").getAsString());
                        // stopSelf(startId) stops the service only if no newer start request has
                        // come in, so overlapping starts keep it running until the latest request
                        // completes.
                        stopSelf(startId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopSelf(startId);
                    }
                }));
        // START_NOT_STICKY means the system does not recreate the service if it is killed while
        // the check is pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Disposes of a session request still in flight when the service is destroyed.
        disposable.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // The service cannot be bound; it works only through start requests.
        return null;
    }


    /**
     * Receivers registered with LocalBroadcastManager for the action "Session" get the server's
     * MESSAGE text under the key ERROR_CODE.
     */
    private static void sendMessageToActivity(String message) {
        Intent intent = new Intent("Session");
        intent.putExtra("ERROR_CODE", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
