/*
 * Shows a grid of device photos, lets the user check them, and returns the checked items to the
 * caller as a serializable list. onCreate sets up the shared image loader, the photo loader and
 * the adapters, then asks for storage permission. The permission handler starts the first loads,
 * whose results come back through photosListener and albumsListener. Each check change updates
 * selectedPhotos and refreshes the menu, whose confirm entry shows the count and is disabled past
 * the limit. Confirming, or receiving an image for request code 1, ends the screen through
 * finishWithSelection.
 */
package com.valrobex.dodo.photo_chooser.photoselector.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity;
import com.valrobex.dodo.photo_chooser.photoselector.loader.PhotoLoader;
import com.valrobex.dodo.photo_chooser.photoselector.loader.PhotosLoadCallback;
import com.valrobex.dodo.photo_chooser.photoselector.loader.PhotosLoadTask;
import com.valrobex.dodo.photo_chooser.photoselector.model.Album;
import com.valrobex.dodo.photo_chooser.photoselector.model.PhotoItem;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoChooserActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PhotoItemView.PhotoCheckListener, PhotoItemView.PhotoClickListener{
    /**
     * Set from a string resource in onCreate; onItemClick compares album names against it to pick
     * the recent-photos path.
     */
    public static String recentPhotosName=null;
    private GridView photoGrid;
    private PhotoGridAdapter photoAdapter;
    private AlbumListAdapter albumAdapter;

    /**
     * Items in the order they were checked; contains checks before each add keep out duplicates as
     * judged by PhotoItem.equals.
     */
    private ArrayList<PhotoItem> selectedPhotos;

    //加载照片的...
    PhotoLoader photoLoader;
    private int maxSelectable=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recentPhotosName=getResources().getString(R.string.recent_photos);
        setContentView(R.layout.activity_photoselector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // If the intent has any extras but no key_max, the limit becomes 9, not the field default
        // of 3.
        if (getIntent().getExtras() != null)
            maxSelectable = getIntent().getIntExtra("key_max", 9);

        DisplayImageOptions.Builder optionsBuilder=new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.drawable.ic_picture_loading);//loading时显示的图片
        optionsBuilder.showImageOnFail(R.drawable.ic_picture_loadfailed);//下载失败的图片
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.resetViewBeforeLoading(true);
        optionsBuilder.considerExifParams(false);
        // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
        // alpha.
        Bitmap.Config bitmapConfig=Bitmap.Config.RGB_565;
        optionsBuilder.bitmapConfig(bitmapConfig);
        DisplayImageOptions imgOption=optionsBuilder.build();

        //配置图片加载器
        ImageLoaderConfiguration.Builder configBuilder=new ImageLoaderConfiguration.Builder(this);
        configBuilder.memoryCacheExtraOptions(480, 800);
        configBuilder.diskCacheExtraOptions(480, 800, null);
        configBuilder.threadPoolSize(5);
        configBuilder.threadPriority(5);
        // LIFO makes the most recently requested cells, usually the ones on screen, load first.
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        configBuilder.denyCacheImageMultipleSizesInMemory();
        // 2*1024*1024 = 2,097,152 bytes of LRU bitmap cache.
        LruMemoryCache memoryCache=new LruMemoryCache(2*1024*1024);
        configBuilder.memoryCache(memoryCache);
        configBuilder.memoryCacheSize(2*1024*1024);
        configBuilder.memoryCacheSizePercentage(13);
        UnlimitedDiskCache diskCache=new UnlimitedDiskCache(StorageUtils.getCacheDirectory(this,true));
        configBuilder.diskCache(diskCache);
        configBuilder.diskCacheSize(50*1024*1024);
        configBuilder.diskCacheFileCount(100);
        HashCodeFileNameGenerator fileNameGenerator=new HashCodeFileNameGenerator();
        configBuilder.diskCacheFileNameGenerator(fileNameGenerator);
        configBuilder.imageDownloader(new BaseImageDownloader(this));
        configBuilder.imageDecoder(new BaseImageDecoder(false));
        configBuilder.defaultDisplayImageOptions(imgOption);
        configBuilder.writeDebugLogs();
        ImageLoaderConfiguration imageLoaderConfig=configBuilder.build();

        // ImageLoader is a process-wide singleton and init does not replace an existing
        // configuration, so any earlier one is destroyed first.
        if(ImageLoader.getInstance().isInited()){
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(imageLoaderConfig);

        Context appContext=getApplicationContext();
        photoLoader=new PhotoLoader(appContext);
        selectedPhotos=new ArrayList<>();

        photoGrid=(GridView)findViewById(R.id.gv_photos_ar);
        DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The adapter starts empty until photosListener fills it; this activity serves as all
        // three listeners.
        photoAdapter=new PhotoGridAdapter(getApplicationContext(),new ArrayList<PhotoItem>(),metrics.widthPixels,this,this,this);
        photoGrid.setAdapter(photoAdapter);

        albumAdapter=new AlbumListAdapter(getApplicationContext(),new ArrayList<Album>());

        // 233 must match the request code checked in the permission handler.
        this.requestPermissions(233, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PhotoChooserActivity$3(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo_chooser, menu);
        // Stays disabled until onPrepareOptionsMenu sees at least one selected photo.
        menu.findItem(R.id.confirm_selected_photos).setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        MenuItem confirmItem=menu.findItem(R.id.confirm_selected_photos);
        String confirmText=getText(R.string.confirm_selected_photos).toString();
        // With 2 selected and a limit of 3, the title becomes the label plus "(2/3)" and is
        // enabled; with 4 selected it shows "(4/3)", is disabled and a toast names the limit. With
        // none selected, only the plain label is set.
        if(selectedPhotos.size()>0){
            confirmText=confirmText+"("+selectedPhotos.size()+"/"+maxSelectable+")";
            if(selectedPhotos.size()>maxSelectable){
                confirmItem.setEnabled(false);
                Toast.makeText(this,String.format(getString(R.string.max_img_limit_reached),maxSelectable),Toast.LENGTH_SHORT).show();
            }
            else
                confirmItem.setEnabled(true);
        }
        confirmItem.setTitle(confirmText);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up leaves with RESULT_CANCELED and no data, discarding any selection.
        if(item.getItemId()==android.R.id.home){
            setResult(RESULT_CANCELED);
            finish();
        }
        else if(item.getItemId()==R.id.confirm_selected_photos){
            finishWithSelection();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The returned content URI is resolved to a file path through the media DATA column, and
        // that path becomes the PhotoItem.
        if(requestCode==1&&resultCode==RESULT_OK) {
            Cursor cursor = getApplicationContext().getContentResolver().query(data.getData(), new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            cursor.moveToNext();
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            cursor.close();
            PhotoItem item = new PhotoItem(path);

            // With the limit already reached (for example 3 of 3), the new item is dropped, but
            // the existing selection is still returned below.
            if (selectedPhotos.size() >= maxSelectable) {
                Toast.makeText(this, String.format(getString(R.string.max_img_limit_reached), maxSelectable), Toast.LENGTH_SHORT).show();
                item.setChecked(false);
                photoAdapter.notifyDataSetChanged();
            } else if (!selectedPhotos.contains(item)) {
                selectedPhotos.add(item);
            }
            finishWithSelection();
        }
    }

    private void finishWithSelection(){
        new StringBuilder("确定:").append(selectedPhotos.size());
        // An empty selection cancels with no data; otherwise the list goes to the caller under the
        // key "selected_photos".
        if(selectedPhotos.isEmpty()){
            setResult(RESULT_CANCELED);
        }
        else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("selected_photos", selectedPhotos);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }

        finish();
    }
    OnAlbumsLoadedListener albumsListener=new OnAlbumsLoadedListener() {
        @Override
        public final void onAlbumsLoaded(List<Album> albums) {
            // Results are only stored in the album adapter here; onItemClick handles taps on its
            // entries.
            albumAdapter.setAlbums(albums);
        }
    };
    OnPhotosLoadedListener photosListener=new OnPhotosLoadedListener() {
        @Override
        public final void onPhotosLoaded(List<PhotoItem> photos) {
            // Each load yields new PhotoItem objects, so earlier choices are re-marked by equality
            // to keep their checks when switching albums.
            for (PhotoItem photoItem : photos) {
                if (selectedPhotos.contains(photoItem)) photoItem.setChecked(true);
            }
            photoAdapter.setPhotos(photos);
            photoGrid.smoothScrollToPosition(0);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long itemId) {
        Album album=(Album)adapterview.getItemAtPosition(position);
        // Only the tapped album is marked selected, and every other album is cleared.
        for(int i=0;i<adapterview.getCount();i++){
            Album album_=(Album)adapterview.getItemAtPosition(i);
            if(i==position) album_.selected=true;
            else album_.selected=false;
        }
        albumAdapter.notifyDataSetChanged();
        getClass().getSimpleName();
        // The recent album is recognised by its display name and goes through loadRecentPhotos,
        // while other albums load by name on a new thread.
        if(album.name.equals(recentPhotosName))
            photoLoader.loadRecentPhotos(photosListener);
        else
            new Thread(new PhotosLoadTask(photoLoader,album.name,new PhotosLoadCallback(photoLoader,photosListener))).start();
    }

    @Override
    public boolean onPhotoCheckChanged(PhotoItem photoItem, boolean checked) {
        if(checked){
            if(!selectedPhotos.contains(photoItem)){
                selectedPhotos.add(photoItem);
            }
        }
        else{
            if(selectedPhotos.contains(photoItem)){
                selectedPhotos.remove(photoItem);
            }
        }
        supportInvalidateOptionsMenu();
        return true;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces this screen's custom settings with a default configuration so the shared
        // singleton is still initialised after the activity is gone.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
    }

    /**
     * Receives the album list from AlbumsLoadCallback; the activity's albumsListener stores it in
     * the album adapter.
     */
    public interface OnAlbumsLoadedListener {

        void onAlbumsLoaded(List<Album> list);
    }

    /**
     * Receives a photo list from a loader callback; the activity's photosListener re-marks
     * selections and fills the grid.
     */
    public interface OnPhotosLoadedListener {

        public abstract void onPhotosLoaded(List<PhotoItem> photos);
    }
}
