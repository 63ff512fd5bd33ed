/*
 * Base for cover-flow Gallery adapters: subclasses build each image in createBitmap, and the
 * adapter keeps the list of image URLs and sets up the shared ImageLoader with memory and disc
 * caching. getItem keeps each position's bitmap behind a weak reference and reuses it while it
 * still exists. getView inflates coverflow_item or reuses a recycled view, sizes it to width and
 * height, and asks createBitmap again each time. So setWidth and setHeight must be called before
 * views are made, or they get zero size.
 */
package com.pelritec.datatarim.support.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelritec.datatarim.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractCoverFlowImageAdapter extends BaseAdapter
{
	public class ViewHolder
	{
		private View view;
		private ImageView imageViewCover;
		
		public ViewHolder( View view )
		{
			this.view = view;
		}
		
		/**
		 * Finds and sizes the image on first use only, with width and height as they are at that
		 * moment.
		 */
		public ImageView getImageView()
		{
			if( imageViewCover == null )
			{
				imageViewCover = ( ImageView ) view.findViewById( R.id.imgCover );
				imageViewCover.setLayoutParams( new Gallery.LayoutParams( ( int ) width, ( int ) height ) );	
			}
			return imageViewCover;
		}
	}
	
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private ArrayList<String> urlList;
	public DisplayImageOptions options;
	
	public AbstractCoverFlowImageAdapter()
	{
	}
	
	public AbstractCoverFlowImageAdapter(Context context, ArrayList<String> urlList){
		this.context=context;
		this.urlList=urlList;
		try {
			// Any failure while building the options or configuration is logged, and the
			// constructor still returns.
			options = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc().build();
			
			// Create global configuration and initialize ImageLoader with this configuration
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPoolSize(5)
			.memoryCache(new WeakMemoryCache())
			.build();
			imageLoader.init(config);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("COVERFLOW", e.getMessage());
		}
	}
	private final static String TAG = AbstractCoverFlowImageAdapter.class.getSimpleName();
	
	protected float width = 0;
	protected float height = 0;
	/**
	 * Keyed by position. Weak references let unused bitmaps be collected, and a cleared entry
	 * stays in the map until getItem replaces it.
	 */
	public final Map<Integer, WeakReference<Bitmap>> bitmapMap = new HashMap<Integer, WeakReference<Bitmap>>();
	
	protected abstract Bitmap createBitmap( final int position );
	/**
	 * The position must lie inside the list, and the list must have been set by the two-argument
	 * constructor or setImageUrls.
	 */
	public String getImageUrl(int position){
		return urlList.get(position);
	}
	public ArrayList<String> getImageUrls(){
		return urlList;
	}
	
	@Override
	public final Bitmap getItem( final int position )
	{
		// There are three outcomes: a live bitmap is returned, a cleared reference is rebuilt, or
		// a position not yet seen is created and stored.
		WeakReference<Bitmap> weakBitmapReference = bitmapMap.get( position );
		if( weakBitmapReference != null )
		{
			final Bitmap bitmap = weakBitmapReference.get();
			if( bitmap != null )
			{
				Log.v( TAG, "Reusing bitmap item at position: " + position + ":" + this );
				return bitmap;
			}
			Log.v( TAG, "Empty bitmap reference at position: " + position + ":" + this );
		}
		Log.v( TAG, "Creating item at position: " + position + ":" + this);
		final Bitmap bitmap = createBitmap( position );
		// If createBitmap returns null, a reference to null is stored, so the next call tries
		// again.
		bitmapMap.put( position, new WeakReference<Bitmap>( bitmap ) );
		Log.v(TAG, "Created item at position: " + position + ":" + this);
		return bitmap;
	}
	
	@Override
	public final synchronized long getItemId( final int position )
	{
		return position;
	}
	
	@Override
	public synchronized ImageView getView( final int position, final View convertView, final ViewGroup parent )
	{
		ImageView imageView;
		// A recycled convertView is cast straight to ImageView, which holds because this method
		// only ever returns the imgCover view.
		if( convertView == null )
		{
			LayoutInflater inflater = ( LayoutInflater ) parent.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			View v = inflater.inflate( R.layout.coverflow_item, null );
			imageView = ( ImageView ) v.findViewById( R.id.imgCover );
			Gallery.LayoutParams params = new Gallery.LayoutParams( ( int ) width, ( int ) height );
			imageView.setLayoutParams( params );
		}
		else
		{
			Log.v( TAG, "Reusing view at position: " + position + ":" + this );
			imageView = ( ImageView ) convertView;
		}
		// Calls createBitmap directly instead of getItem, so bitmapMap is not used here.
		final Bitmap bitmap = createBitmap( position );
		imageView.setImageBitmap( bitmap );
		imageView.setClickable( false );
		return imageView;
	}
	
	/**
	 * A new size only affects views inflated or first sized after this call.
	 */
	public synchronized void setHeight( final float height )
	{
		this.height = height;
	}
	
	public void setImageUrls(ArrayList<String> urlList){
		this.urlList=urlList;
	}
	
	public synchronized void setWidth( final float width )
	{
		this.width = width;
	}
}
