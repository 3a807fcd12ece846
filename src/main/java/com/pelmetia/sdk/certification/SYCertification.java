/*
 * Shows the real-name certification dialog and posts the entered name and ID number, with the
 * login token, to the server. The singleton holds one dialog at a time, because startCertification
 * first calls stopCertification. A submit is checked locally and sent as a form POST with action
 * certification. A reply with code 200 dismisses the dialog; any other reply, a parse error or a
 * network failure only shows a toast and leaves the dialog open for another try.
 */
package com.pelmetia.sdk.certification;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmetia.sdk.R;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.http.HttpCallBack;
import com.pelmetia.sdk.core.http.HttpUtils;
import com.pelmetia.sdk.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证弹窗
 */
public class SYCertification {
    private static final String TAG = "SYCertification";
    private static final SYCertification instance = new SYCertification();

    private Dialog dialog;

    public static SYCertification getInstance() {
        return instance;
    }

    /**
     * @param isForce 强制认证时不能关闭
     */
    public void startCertification(final Activity activity, final String token, boolean isForce) {
        // Closing any previous dialog first keeps a repeated call, such as a second login, from
        // stacking two dialogs.
        stopCertification(activity);
        final Dialog dialog = new Dialog(activity, R.style.SYCustomDialog);
        this.dialog = dialog;
        dialog.setContentView(R.layout.sy_dialog_certification);
        // With isForce true, the back key cannot cancel and the close button below is hidden, so
        // only a successful submit or stopCertification removes the dialog.
        dialog.setCancelable(!isForce);
        final EditText name = dialog.findViewById(R.id.sy_certification_name);
        final EditText number = dialog.findViewById(R.id.sy_certification_number);
        View detach = dialog.findViewById(R.id.sy_certification_detach);
        detach.setVisibility(isForce ? View.GONE : View.VISIBLE);
        detach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the local dialog while the field still refers to it; stopCertification
                // later only dismisses if it is still showing.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.sy_certification_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = name.getText().toString().trim();
                String idNumber = number.getText().toString().trim();
                // Values are trimmed first, so input of only spaces counts as empty, and then only
                // a toast is shown with no request sent.
                if (realName.isEmpty() || idNumber.isEmpty()) {
                    Toast.makeText(activity, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("name", realName);
                map.put("id_number", idNumber);
                // Adds action=certification into the same map, so the body carries token, name,
                // id_number and action.
                map = HttpUtils.getRequestParamString(map, "certification");
                HttpUtils.doPost(SDKConfing.CERTIFICATION, map, new HttpCallBack() {
                    @Override
                    public void doSucess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // optInt gives 0 when code is missing or not a number, so such a reply
                            // takes the failure branch and shows info, or an empty toast if info
                            // is absent.
                            if (json.optInt("code") == 200) {
                                LogUtils.i(TAG, "实名认证成功");
                                // This runs on the main thread because HttpUtils posts callbacks
                                // there, which is why the dialog and toasts can be touched here.
                                dialog.dismiss();
                            } else {
                                Toast.makeText(activity, json.optString("info"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            LogUtils.e(TAG, "certification数据解析错误", e);
                            Toast.makeText(activity, "实名认证失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void doFailure(String error, int code) {
                        LogUtils.e(TAG, "certification_" + error);
                        Toast.makeText(activity, "实名认证失败", Toast.LENGTH_SHORT).show();
                    }
                }, "certification");
            }
        });
        dialog.show();
    }

    /**
     * Works when no dialog exists; clearing the field means a second call does nothing.
     */
    public void stopCertification(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
