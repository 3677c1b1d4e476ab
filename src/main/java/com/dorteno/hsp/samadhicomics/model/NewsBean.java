/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.dorteno.hsp.samadhicomics.model;

public class NewsBean {
}
