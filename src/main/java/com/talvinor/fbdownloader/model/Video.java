package com.talvinor.fbdownloader.model;

/**
 * One entry of a VideoList.
 */
public class Video
{
}
