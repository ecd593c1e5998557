/*
 * Mutable holder for five strings about a promoted app, two of them package IDs and one an image
 * string, each with a matching getter and setter. Nothing is validated, copied or defaulted, so
 * every field is null until its setter runs and is returned exactly as stored.
 */
package com.talvinor.fbdownloader.model;

public class PromotionApp
{

    private String ID;
    private String PackageID;
    private String PromotionPackageID;
    private String PromotionImage;
    private String PromotionName;

    public String getID( )
    {
        return ID;
    }

    public void setID( String ID )
    {
        this.ID = ID;
    }

    public String getPackageID( )
    {
        return PackageID;
    }

    public void setPackageID( String packageID )
    {
        PackageID = packageID;
    }

    public String getPromotionPackageID( )
    {
        return PromotionPackageID;
    }

    public void setPromotionPackageID( String promotionPackageID )
    {
        PromotionPackageID = promotionPackageID;
    }

    public String getPromotionImage( )
    {
        return PromotionImage;
    }

    public void setPromotionImage( String promotionImage )
    {
        PromotionImage = promotionImage;
    }

    public String getPromotionName( )
    {
        return PromotionName;
    }

    public void setPromotionName( String promotionName )
    {
        PromotionName = promotionName;
    }
}
