/*
 * Builds a runtime-permission request for an Activity or support Fragment and routes the outcome
 * to annotated callback methods on that same object. Callers either use the static request
 * shortcuts or chain with, setRequestCode, setPermissions and execute. Below Android 6.0, or when
 * nothing is denied, execute runs the success callbacks at once; otherwise it shows the system
 * dialog for only the denied permissions. dispatchResult, given the same target, code and
 * permissions, re-checks them and calls the success or fail callbacks whose requestCode matches.
 */
package com.bridenix.ese.library.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.List;

public class PermissionRequest {


    /**
     * 启动权限请求(Activity)
     */
    public static void request(Activity activity, int requestCode, String[] permissions) {
        with(activity).setRequestCode(requestCode).setPermissions(permissions).execute();
    }
    /**
     * 启动权限请求(Fragment)
     */
    public static void request(Fragment fragment, int requestCode, String[] permissions) {
        with(fragment).setRequestCode(requestCode).setPermissions(permissions).execute();
    }



    /**
     * Holds the Activity or Fragment; it is both the owner of the permission check and the object
     * whose annotated methods are called back.
     */
    private Object target;
    private int requestCode;
    /**
     * Must be set before execute on Android 6.0 and up, because the array is iterated to find
     * denied permissions.
     */
    private String[] permissions;


    private PermissionRequest(Object target) {this.target = target;}
    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }
    public static PermissionRequest with(Fragment fragment) {
        Log.i("你好","with");
        return new PermissionRequest(fragment);
    }
    public PermissionRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }
    public void execute() {
        // 不够 6.0 版本，直接调用
        if (!PermissionUtils.isOverMarshmallow()) {
            PermissionUtils.invokeSuccessMethods(target, requestCode);
            return;
        }
        // 是6.0以上的版本，查询运行时权限哪些被拒绝了
        List<String> deniedPermissionList = PermissionUtils.findDeniedPermissions(target, permissions);
        Log.i("你好","准备申请"+deniedPermissionList.size());
        if (deniedPermissionList.size() == 0) {
            PermissionUtils.invokeSuccessMethods(target, requestCode);
        } else {
            // 如果有被拒绝的权限，那么就执行申请
            Log.i("你好","准备申请");
            // Only the denied subset is requested, so the dialog does not ask for permissions
            // already held. A Fragment asks through its own requestPermissions so the result is
            // delivered to that Fragment; a target of any other type requests nothing.
            if(target instanceof Activity){
                ActivityCompat.requestPermissions(
                        PermissionUtils.getActivity(target),
                        deniedPermissionList.toArray(new String[deniedPermissionList.size()]),
                        requestCode
                );
            }else if(target instanceof Fragment){
                Fragment fragment = (Fragment) target;
                fragment.requestPermissions(deniedPermissionList.toArray(new String[deniedPermissionList.size()]), requestCode);
            }

        }
    }

    /**
     * The result is judged by checking the current permission state again rather than any grant
     * results. Success needs every permission granted; with two permissions and one refused, the
     * list has size 1 and the fail callbacks run.
     */
    public static void dispatchResult(Object target, int requestCode, String[] permissions) {
        Log.i("你好","申请hui调");
        // 先判断权限集合
        List<String> deniedPermissionList = PermissionUtils.findDeniedPermissions(target, permissions);

        // 回调成功和失败的方法
        Log.i("你好","申请hui调" + "====" + deniedPermissionList.size());
        if (deniedPermissionList.size() == 0) {
            Log.i("你好","申请hui调" + "===成=" + deniedPermissionList.size());
            PermissionUtils.invokeSuccessMethods(target, requestCode);
        } else {
            Log.i("你好","申请hui调" + "===失败=" + deniedPermissionList.size());
            PermissionUtils.invokeFailMethods(target, requestCode);
        }
    }

}
