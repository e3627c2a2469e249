/*
 * A subclass of MainActivity that adds nothing and inherits all of its behaviour.
 */
package com.beldelin.smsy;

public class MainActivityEnMy  extends MainActivity 
{

}
