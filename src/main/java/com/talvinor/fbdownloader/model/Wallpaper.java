/*
 * Holds eight string fields describing an item and is Parcelable, so it can be passed through a
 * Bundle. writeToParcel writes the fields, and CREATOR rebuilds an object through the Parcel
 * constructor. That constructor hands the parcel to readFromParcel, which reads the fields back in
 * the same sequence. Getters and setters store and return values unchecked, and all fields start
 * null.
 */
package com.talvinor.fbdownloader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Wallpaper implements Parcelable
{
    private String itemUrl;
    private String thumbnailImageUrl;
    private String itemDownloads;
    private String itemId;
    private String itemName;
    private String itemViews;
    private String itemFolder;
    private String itemFile;

    public String getItemUrl( )
    {
        return itemUrl;
    }

    public void setItemUrl( String itemUrl )
    {
        this.itemUrl = itemUrl;
    }

    public String getItemDownloads( )
    {
        return itemDownloads;
    }

    public void setItemDownloads( String itemDownloads )
    {
        this.itemDownloads = itemDownloads;
    }

    public String getItemId( )
    {
        return itemId;
    }

    public void setItemId( String itemId )
    {
        this.itemId = itemId;
    }

    public String getItemName( )
    {
        return itemName;
    }

    public void setItemName( String itemName )
    {
        this.itemName = itemName;
    }

    public String getItemViews( )
    {
        return itemViews;
    }

    public void setItemViews( String itemViews )
    {
        this.itemViews = itemViews;
    }

    public String getItemFolder( )
    {
        return itemFolder;
    }

    public void setItemFolder( String itemFolder )
    {
        this.itemFolder = itemFolder;
    }

    public String getItemFile( )
    {
        return itemFile;
    }

    public void setItemFile( String itemFile )
    {
        this.itemFile = itemFile;
    }

    public String getThumbnailImageUrl( )
    {
        return thumbnailImageUrl;
    }

    public void setThumbnailImageUrl( String thumbnailImageUrl )
    {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling, so its name and public
     * static modifiers must stay.
     */
    public static final Parcelable.Creator<Wallpaper> CREATOR = new Parcelable.Creator<Wallpaper>( )
    {
        @Override
        public Wallpaper createFromParcel( Parcel source )
        {
            return new Wallpaper( source );  //using parcelable constructor
        }

        @Override
        public Wallpaper[] newArray( int size )
        {
            // Returns an array of nulls for the framework to fill.
            return new Wallpaper[ size ];
        }

    };

    /**
     * Plain constructor; every field stays null until set.
     */
    public Wallpaper( )
    {

    }

    public Wallpaper( Parcel in )
    {
        readFromParcel( in );
    }

    @Override
    public int describeContents( )
    {
        // 0 because only strings are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel( Parcel out , int flags )
    {
        // Write order is the parcel format: readFromParcel must read the same eight strings in
        // exactly this order, or values land in the wrong fields. Null strings come back as null.
        out.writeString( itemDownloads );
        out.writeString( itemFile );
        out.writeString( itemFolder );
        out.writeString( itemId );
        out.writeString( itemName );
        out.writeString( itemUrl );
        out.writeString( itemViews );
        out.writeString( thumbnailImageUrl );
    }

    /**
     * For example, a Wallpaper with only itemName set writes four nulls, the name, then three
     * nulls, and reading puts the fifth string back into itemName.
     */
    private void readFromParcel( Parcel in )
    {
        itemDownloads = in.readString( );
        itemFile = in.readString( );
        itemFolder = in.readString( );
        itemId = in.readString( );
        itemName = in.readString( );
        itemUrl = in.readString( );
        itemViews = in.readString( );
        thumbnailImageUrl = in.readString( );
    }

}
