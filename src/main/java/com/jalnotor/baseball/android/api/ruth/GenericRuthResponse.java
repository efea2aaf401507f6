/*
 * Base of every server response; success stays true when the JSON omits it.
 */
package com.jalnotor.baseball.android.api.ruth;

import java.io.Serializable;

public class GenericRuthResponse implements Serializable
{
    public boolean success = true;
}
