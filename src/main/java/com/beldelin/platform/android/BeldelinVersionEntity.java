package com.beldelin.platform.android;

/** The result type of Beldelin.CheckVersionListListener. */
public class BeldelinVersionEntity
{
}
