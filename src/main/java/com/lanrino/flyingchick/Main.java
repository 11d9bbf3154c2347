package com.lanrino.flyingchick;

import com.cytelor.marmalade.bxcustom.BxActivity;

/**
 * Main is a subclass of BxActivity implementing all the 
 * functionality of an Android activity that runs the Marmalade application.
 */
public class Main extends BxActivity
{
   
}
