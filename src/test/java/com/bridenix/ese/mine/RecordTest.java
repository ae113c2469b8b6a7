/*
 * Drives the form that adds a send/receive record. The gallery is replaced by a content provider,
 * and pictures are JPEG files written into the app's cache. openForm signs in, waits for the
 * single seed record, and opens the form from the title's right button. pickNumber and pick fill
 * in the equipment number and a photo the way a user would. pick stores the photo path before
 * registering Gallery, so the provider's one row points at the file to choose. The tests submit
 * and check the toast and the server's stored "dispatches" rows.
 */
package com.bridenix.ese.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bridenix.ese.R;
import com.bridenix.ese.mine.activity.ZSLAddReceiveActivity;
import com.bridenix.ese.mine.activity.ZSLPictureSelectActivity;
import com.bridenix.ese.mine.activity.ZSLReceiveAndSendActivity;
import com.bridenix.ese.mine.view.ZSLReceiveGridview;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Send/receive records: the list, and one added with a photo from the gallery; the form's checks. */
public class RecordTest extends MineTestCase {
    /**
     * The path that Gallery returns. It is static because Robolectric creates the provider from
     * its class, so the test cannot pass the path to an instance.
     */
    private static String photo;

    /** The gallery: one picture on the device. */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Answers every query with one row holding the photo path, and ignores selection and sort
         * order. The row has a single value, so a query asking for more than one column makes
         * addRow throw.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{photo});
            return cursor;
        }
        /**
         * Writes are ignored and return null or 0, because the form only reads from the gallery.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ZSLAddReceiveActivity openForm() throws Exception {
        loginAsMember();
        ZSLReceiveAndSendActivity records = open(ZSLReceiveAndSendActivity.class, null);
        ListView list = (ListView) records.findViewById(R.id.lv_receive);
        // The member starts with one record, which is bound before the form is opened.
        waitFor(() -> list.getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("已收到设备"));
        rightText(records);
        return next(records);
    }

    /** Picks the equipment number from the suggestions of what the member rents or owns. */
    private static void pickNumber(ZSLAddReceiveActivity add, String typed) {
        EditText number = (EditText) add.findViewById(R.id.typeEdit);
        number.requestFocus();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView suggestions = (ListView) popup.getContentView().findViewById(R.id.listview);
        // Focusing the field lists three numbers that the member rents or owns. Typing "1002"
        // filters them down to one.
        assertEquals(3, suggestions.getAdapter().getCount());
        number.setText(typed);
        waitFor(() -> suggestions.getAdapter().getCount() == 1);
        // Picking the suggestion fills the field with the full number, ESE1002.
        suggestions.performItemClick(null, 0, 0);
    }

    private static File jpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 60x40 JPEG, so the picture can be decoded. The method returns the file for
            // chaining.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void pickPhoto(ZSLAddReceiveActivity add) throws Exception {
        // The same cache file is used every time and overwritten.
        pick(add, jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg")));
    }

    /** Picks the file from the gallery. */
    private static void pick(ZSLAddReceiveActivity add, File file) throws Exception {
        photo = file.getPath();
        // Registered under the "media" authority, so the app's MediaStore queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Granted beforehand so the form goes straight to the gallery instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = (GridView) add.findViewById(R.id.photogrid_store);
        // Position 0 of the photo grid holds the add button.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_store_grid_add_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_picture).performClick();
        ZSLPictureSelectActivity gallery = next(add);
        GridView pictures = (GridView) gallery.findViewById(R.id.gv_picture);
        // Tapping the first picture finishes the gallery screen at once with its result.
        pictures.performItemClick(null, 0, 0);
        assertTrue(gallery.isFinishing());
        // Robolectric does not deliver results by itself. receiveResult matches the gallery's
        // intent to the form's request and calls the form's onActivityResult.
        shadowOf(add).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    @Test
    public void addsARecordWithAPhoto() throws Exception {
        ZSLAddReceiveActivity add = openForm();
        pickNumber(add, "1002");
        assertEquals("ESE1002", ((EditText) add.findViewById(R.id.typeEdit)).getText().toString());
        pickPhoto(add);
        ((EditText) add.findViewById(R.id.remark)).setText("已发回维修");
        // Choosing send makes the server store srType 0.
        click(add, R.id.send);
        click(add, R.id.recharge);
        waitFor(add::isFinishing);
        assertEquals("新增成功", lastToast());
        // The new record is appended after the seed record at index 0.
        JsonObject added = rows("dispatches").get(1).getAsJsonObject();
        assertEquals("ESE1002", added.get("equipmentNum").getAsString());
        assertEquals(0, added.get("srType").getAsInt());
        assertEquals("G2", added.get("agId").getAsString());
        assertEquals("张三", added.get("initiator").getAsString());
        // The stored path shows the photo was uploaded, not just kept on the device.
        assertTrue(added.get("srPhoto").getAsString().startsWith("/upload/dispatch/"));
    }

    @Test
    public void theFormNeedsADescriptionAPhotoAndOwnEquipment() throws Exception {
        ZSLAddReceiveActivity add = openForm();
        pickNumber(add, "1001");
        click(add, R.id.recharge);
        // The form checks the description first and the photo second, before sending anything.
        assertEquals("请填写描述", lastToast());
        ((EditText) add.findViewById(R.id.remark)).setText("收到");
        click(add, R.id.recharge);
        assertEquals("请上传收发照片", lastToast());
        pickPhoto(add);
        ((EditText) add.findViewById(R.id.typeEdit)).setText("ESE9999");
        click(add, R.id.recharge);
        waitFor(() -> "新增失败".equals(lastToast()));
        assertEquals(1, rows("dispatches").size());
    }

    @Test
    public void submitsBeforeTheEquipmentListHasCome() throws Exception {
        loginAsMember();
        ZSLAddReceiveActivity add;
        synchronized (server) { // the list of the member's equipment is not answered yet
            // The form is opened, filled and submitted inside the block. The submit succeeds after
            // the block ends, so it does not need the suggestion list.
            add = open(ZSLAddReceiveActivity.class, null);
            pickPhoto(add);
            ((EditText) add.findViewById(R.id.typeEdit)).setText("ESE1002");
            ((EditText) add.findViewById(R.id.remark)).setText("收到");
            click(add, R.id.recharge);
        }
        waitFor(add::isFinishing);
        assertEquals("新增成功", lastToast());
        assertEquals(2, rows("dispatches").size());
    }

    /** A picture the gallery offers that can't be read is not put in the grid. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatCannotBeReadIsLeftOut() throws Exception {
        ZSLAddReceiveActivity add = openForm();
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        // These bytes are not an image, so decoding fails under native graphics.
        Files.write(broken.toPath(), "not a picture".getBytes());
        pick(add, broken);
        ((EditText) add.findViewById(R.id.remark)).setText("收到");
        click(add, R.id.recharge);
        // The unreadable picture left the grid empty, so the photo check fails.
        assertEquals("请上传收发照片", lastToast());
    }

    /** The screen made again while the camera app is in front still takes the photo. */
    @Test
    public void takesThePhotoAfterTheScreenIsMadeAgain() throws Exception {
        loginAsMember();
        // The controller is kept so the same screen can be recreated later.
        ActivityController<ZSLAddReceiveActivity> controller = Robolectric.buildActivity(ZSLAddReceiveActivity.class).setup();
        ZSLAddReceiveActivity add = controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GridView grid = (GridView) add.findViewById(R.id.photogrid_store);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_store_grid_add_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The private cameraFile is read and a JPEG written there, as the camera app would do.
        jpeg((File) field(add, ZSLAddReceiveActivity.class, "cameraFile"));
        // recreate destroys the screen and builds a new instance, which must still know the camera
        // file.
        add = controller.recreate().get();
        // The result goes straight to the new instance with no data intent. The photo can
        // therefore only come from state the form kept across recreate.
        shadowOf(add).callOnActivityResult(1003, Activity.RESULT_OK, null);
        assertEquals(1, ((ZSLReceiveGridview) add.findViewById(R.id.photogrid_store)).getPhotoList().size());
    }
}
