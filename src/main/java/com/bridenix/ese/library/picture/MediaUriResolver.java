/*
 * Turns a picked image's file URI into a MediaStore content URI when that file is indexed as an
 * external image. Other schemes, a null URI, or a file with no matching row are returned
 * unchanged.
 */
package com.bridenix.ese.library.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaUriResolver {

    public static Uri resolveUri(Intent data, Context context){
        Uri targetUri = data.getData();
        // No data, or a URI without a scheme, is handed back as it is.
        String scheme = targetUri == null ? null : targetUri.getScheme();

        if("file".equals(scheme)){
            String path = targetUri.getEncodedPath();
            if(path != null){
                // Percent-escapes are decoded so the path matches the stored column exactly, for
                // example %20 becomes a space.
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // 路径作为参数传入，避免拼接进查询语句
                buff.append("("+MediaStore.Images.ImageColumns.DATA+"=")
                        .append("?"+")");
                // Builds the selection "(_data=?)" and passes the path as its argument.
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(),
                        new String[]{path},
                        null );
                // Zero means no row matched; if several rows match, the last one's id wins.
                int index = 0;
                // 取最后一条记录的 _id
                for(cur.moveToFirst();!cur.isAfterLast();cur.moveToNext()){
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                }
                cur.close();
                if(index!=0){
                    Uri uri_temp = Uri.parse("content://media/external/images/media/"+index);
                    if(uri_temp!=null){
                        targetUri = uri_temp;
                    }
                }
            }
        }

        return targetUri;
    }
}
