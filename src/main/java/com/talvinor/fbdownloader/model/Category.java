/*
 * A mutable bean for one grid entry: every field is written and read through plain accessors with
 * no checks or conversion, and any field never set stays null.
 */
package com.talvinor.fbdownloader.model;

/**
 * One grid entry: a publisher category read from the service, or a saved video file when isFile()
 * is true.
 */
public class Category
{

    private String ID;
    private String Name;
    private String PackageId;
    private String Image;
    private String SortOrder;
    /**
     * Kept as text, so any test of whether the entry is active must compare strings rather than
     * read a boolean.
     */
    private String IsActive;
    private String IsRedirect;
    private String RedirectPackageID;
    private boolean File;
    /**
     * Defaults to false, so an entry counts as a category until setFile(true) marks it as a saved
     * file described by FileName and FilePath.
     */
    private String FileName;
    private String FilePath;

    public void setID( String ID )
    {
        this.ID = ID;
    }

    public String getName( )
    {
        return Name;
    }

    public void setName( String name )
    {
        Name = name;
    }

    public void setPackageId( String packageId )
    {
        PackageId = packageId;
    }

    public String getImage( )
    {
        return Image;
    }

    public void setImage( String image )
    {
        Image = image;
    }

    public void setSortOrder( String sortOrder )
    {
        SortOrder = sortOrder;
    }

    public String getIsActive( )
    {
        return IsActive;
    }

    public void setIsActive( String isActive )
    {
        IsActive = isActive;
    }

    public void setIsRedirect( String isRedirect )
    {
        IsRedirect = isRedirect;
    }

    public String getRedirectPackageID( )
    {
        return RedirectPackageID;
    }

    public void setRedirectPackageID( String redirectPackageID )
    {
        RedirectPackageID = redirectPackageID;
    }

    public boolean isFile( )
    {
        return File;
    }

    public void setFile( boolean file )
    {
        File = file;
    }

    public void setFileName( String fileName )
    {
        FileName = fileName;
    }

    public String getFilePath( )
    {
        return FilePath;
    }

    public void setFilePath( String filePath )
    {
        FilePath = filePath;
    }
}
