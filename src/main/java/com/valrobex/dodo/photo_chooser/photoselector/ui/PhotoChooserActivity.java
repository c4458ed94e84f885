package com.valrobex.dodo.photo_chooser.photoselector.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.f.a.b.a.g;
import com.f.a.b.d_2;
import com.f.a.b.e_2;

import java.util.ArrayList;
import java.util.List;

public class PhotoChooserActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PhotoItemView.PhotoCheckListener, PhotoItemView.PhotoClickListener{
    public static String recentPhotosName=null;
    private GridView photoGrid;
    private PhotoGridAdapter photoAdapter;
    private AlbumListAdapter albumAdapter;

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

        if (getIntent().getExtras() != null)
            maxSelectable = getIntent().getIntExtra("key_max", 9);

        com.f.a.b.c_2.a_2 optionsBuilder=new com.f.a.b.c_2.a_2();
        optionsBuilder.a=R.drawable.ic_picture_loading;//loading时显示的图片
        optionsBuilder.c=R.drawable.ic_picture_loadfailed;//下载失败的图片
        optionsBuilder.h=true;
        optionsBuilder.i=true;
        optionsBuilder.g=true;
        optionsBuilder.m=false;
        Bitmap.Config bitmapConfig=Bitmap.Config.RGB_565;
        if(bitmapConfig==null){
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        optionsBuilder.k.inPreferredConfig=bitmapConfig;
        com.f.a.b.c_2 imgOption=optionsBuilder.a();

        //配置图片加载器
        e_2.a_2 configBuilder=new e_2.a_2(this);
        configBuilder.b=480;
        configBuilder.c=800;
        configBuilder.d=480;
        configBuilder.e=800;
        configBuilder.f=null;
        if(configBuilder.g_3!=null||configBuilder.h!=null){
            com.f.a.c.c_2.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configBuilder.i=5;
        if(configBuilder.g_3!=null||configBuilder.h!=null){
            com.f.a.c.c_2.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configBuilder.j=5;
        int processingOrder=g.b;
        if(configBuilder.g_3!=null||configBuilder.h!=null){
            com.f.a.c.c_2.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configBuilder.l=processingOrder;
        configBuilder.k=true;
        com.f.a.a.b.a.b_2 memoryCache=new com.f.a.a.b.a.b_2(2*1024*1024);
        if(configBuilder.m!=0){
            com.f.a.c.c_2.c("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        configBuilder.p=memoryCache;
        if(configBuilder.p!=null){
            com.f.a.c.c_2.c("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        configBuilder.m=2*1024*1024;
        if(configBuilder.p!=null){
            com.f.a.c.c_2.c("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        configBuilder.m=(int)(Runtime.getRuntime().maxMemory()*0.13F);
        com.f.a.a.a.a.b_2 diskCache=new com.f.a.a.a.a.b_2(com.f.a.c.e.a(this,true));
        if(configBuilder.n>0L||configBuilder.o>0){
            com.f.a.c.c_2.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        if(configBuilder.r!=null){
            com.f.a.c.c_2.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        configBuilder.q=diskCache;
        if(configBuilder.q!=null){
            com.f.a.c.c_2.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        configBuilder.n=50*1024*1024L;
        if(configBuilder.q!=null){
            com.f.a.c.c_2.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        configBuilder.o=100;
        com.f.a.a.a.b.b_2 fileNameGenerator=new com.f.a.a.a.b.b_2();
        if(configBuilder.q!=null){
            com.f.a.c.c_2.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        configBuilder.r=fileNameGenerator;
        configBuilder.s=new com.f.a.b.d.a_2(this);
        configBuilder.t=new com.f.a.b.b.a_2(false);
        configBuilder.u=com.f.a.b.c_2.b();
        configBuilder.u=imgOption;
        configBuilder.v=true;
        e_2 imageLoaderConfig=configBuilder.a();

        if(d_2.a().b()){
            d_2.a().c();
        }
        d_2.a().a(imageLoaderConfig);

        Context appContext=getApplicationContext();
        photoLoader=new PhotoLoader(appContext);
        selectedPhotos=new ArrayList<>();

        photoGrid=(GridView)findViewById(R.id.gv_photos_ar);
        DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        photoAdapter=new PhotoGridAdapter(getApplicationContext(),new ArrayList<PhotoItem>(),metrics.widthPixels,this,this,this);
        photoGrid.setAdapter(photoAdapter);

        albumAdapter=new AlbumListAdapter(getApplicationContext(),new ArrayList<Album>());

        this.requestPermissions(233, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new PhotoChooserActivity$3(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo_chooser, menu);
        menu.findItem(R.id.confirm_selected_photos).setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        MenuItem confirmItem=menu.findItem(R.id.confirm_selected_photos);
        String confirmText=getText(R.string.confirm_selected_photos).toString();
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

        if(requestCode==1&&resultCode==RESULT_OK) {
            Cursor cursor = getApplicationContext().getContentResolver().query(data.getData(), new String[]{"_data"}, null, null, null);
            cursor.moveToNext();
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            PhotoItem item = new PhotoItem(path);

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
            albumAdapter.setAlbums(albums);
        }
    };
    OnPhotosLoadedListener photosListener=new OnPhotosLoadedListener() {
        @Override
        public final void onPhotosLoaded(List<PhotoItem> photos) {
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
        for(int i=0;i<adapterview.getCount();i++){
            Album album_=(Album)adapterview.getItemAtPosition(i);
            if(i==position) album_.selected=true;
            else album_.selected=false;
        }
        albumAdapter.notifyDataSetChanged();
        getClass().getSimpleName();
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
        if (d_2.a().b()) {
            d_2.a().c();
        }
        d_2.a().a(new e_2.a_2(this).a());
    }

    public interface OnAlbumsLoadedListener {

        void onAlbumsLoaded(List<Album> list);
    }

    public interface OnPhotosLoadedListener {

        public abstract void onPhotosLoaded(List<PhotoItem> photos);
    }
}
