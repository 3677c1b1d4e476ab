package com.dorteno.hsp.samadhicomics.model;

/**
 * Third-party login data: the same user fields as a password or code login answers.
 */
public class ThirdLoginBean extends UserBean {
}
