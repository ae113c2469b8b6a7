/*
 * Static helpers behind the permission requests: an Android 6.0 check, a scan for denied
 * permissions, and reflective calls to annotated callbacks. Both permission checks and dialogs go
 * through getActivity, which turns an Activity or support Fragment target into its Activity.
 * invokeSuccessMethods and invokeFailMethods scan the target's class for methods carrying the
 * matching annotation with an equal requestCode, then hand each to invokeMethod.
 */
package com.bridenix.ese.library.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.bridenix.ese.library.base.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */
public class PermissionUtils {
    private PermissionUtils() {
        // Throwing here stops instances even when the private constructor is reached by
        // reflection.
        throw new UnsupportedOperationException("can not be new");
    }
    /**
     * 是否是6.0及以上系统
     */
    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void invokeSuccessMethods(Object target, int requestCode) {
        // 反射获取该class类下的所有方法
        Class<?> clazz = target.getClass();
        // getDeclaredMethods covers private methods but not inherited ones, so a callback must be
        // declared on the target's own runtime class; every matching method is called, in no
        // guaranteed order.
        Method[] methods = clazz.getDeclaredMethods();
        Log.i("你好","申请hui调" + "===成=" + "***********************");
        for (Method method : methods) {
            WZPPermissionSuccess permissionSuccess = method.getAnnotation(WZPPermissionSuccess.class);
            if (permissionSuccess == null) {
                continue;
            }

            // 检测方法上是否有对应的requestCode
            if (permissionSuccess.requestCode() != requestCode) {
                continue;
            }

            LogUtil.log("你好","成功===找到了该方法 ：" + method);
            // 反射调用方法
            invokeMethod(target, method);
        }
    }

    /**
     * The method is invoked with no arguments, so annotated callbacks must take none.
     * setAccessible lets private callbacks run; an exception thrown inside a callback arrives
     * wrapped in InvocationTargetException and is only printed.
     */
    private static void invokeMethod(Object target, Method method) {
        try {
            method.setAccessible(true);
            method.invoke(target);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回被拒绝的权限的集合
     */
    public static List<String> findDeniedPermissions(Object target, String[] permissions) {
        // An empty permissions array gives an empty list, which callers treat as all granted.
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            // The target must be attached to an Activity here, since a detached Fragment's
            // getActivity returns null.
            if(ContextCompat.checkSelfPermission(getActivity(target ), permission) == PackageManager.PERMISSION_DENIED ){
                deniedList.add(permission);
            }

        }
        return deniedList;
    }

    /**
     * 获取Activity
     *
     * @param target Activity or android.support.v4.app.Fragment
     * @return Activity
     */
    public static Activity getActivity(Object target) {
        if (target instanceof Activity) {
            return ((Activity) target);
        } else if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        }
        // Any target that is neither an Activity nor a support Fragment yields null.
        return null;
    }




    /**
     * Mirrors invokeSuccessMethods but matches WZPPermissionFail, so the same requestCode can have
     * separate success and fail handlers.
     */
    public static void invokeFailMethods(Object target, int requestCode) {
        // 反射获取该class类下的所有方法
        Class<?> clazz = target.getClass();
        Method[] methods = clazz.getDeclaredMethods();
        Log.i("你好","申请hui调" + "===失败=" + "***********************");
        for (Method method : methods) {
            WZPPermissionFail permissionFail = method.getAnnotation(WZPPermissionFail.class);
            if (permissionFail == null) {
                continue;
            }

            // 检测方法上是否有对应的requestCode
            if (permissionFail.requestCode() != requestCode) {
                continue;
            }

            LogUtil.log("你好","失败===找到了失败的方法" + method);
            // 反射调用方法
            invokeMethod(target, method);
        }
    }
}
