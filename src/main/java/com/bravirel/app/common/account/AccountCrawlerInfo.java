package com.bravirel.app.common.account;

/**
 * The crawler part of the account info. No field of it is read yet.
 */
public class AccountCrawlerInfo {
}
