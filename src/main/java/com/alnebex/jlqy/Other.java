/*
 * Subclass of ItemInterface that adds nothing beyond the inherited fields.
 */
package com.alnebex.jlqy;

public class Other extends ItemInterface{
}
