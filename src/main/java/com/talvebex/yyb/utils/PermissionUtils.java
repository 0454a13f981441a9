/*
 * Checks a runtime permission and asks for it when it is missing. A true result means the
 * permission is already held. A false result means a request is now pending, and the answer
 * arrives later in the activity's or fragment's permission result callback.
 */
package com.talvebex.yyb.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class PermissionUtils {

    /**
     * Asks only for WRITE_EXTERNAL_STORAGE, so callers cannot choose the permission here.
     */
    public static  boolean requestPermission(Activity activity) {
        boolean isGranted = false;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // After an earlier denial a toast asks for it first, then the request is made again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(activity, "请同意文件访问权限请求", Toast.LENGTH_SHORT).show();
            }
            // The request code is fixed at 1, so the activity's result callback must match on 1 to
            // recognise this request.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            isGranted = true;
        }
        return isGranted;
    }


    /**
     * The result goes to this fragment's own callback under the caller's requestCode, not to the
     * activity's callback.
     */
    public static  boolean requestPermission(Fragment fragment,int requestCode,String permission) {
        boolean isGranted = false;
        if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            if(fragment.shouldShowRequestPermissionRationale(permission)){
                Toast.makeText(fragment.getContext(),"请同意该权限请求",Toast.LENGTH_SHORT).show();
            }
            fragment.requestPermissions(new String[]{permission},requestCode);
        }else {
            isGranted = true;
        }
        return isGranted;
    }

}
