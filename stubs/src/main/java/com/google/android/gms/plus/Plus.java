// A stand-in for the Google+ API (Play services' Plus, with its People and Account APIs), which the registry does not serve.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

/**
 * The Google+ API for a GoogleApiClient. Google+ is gone: a client that adds it with its scopes
 * signs in to the device's Google account (the GoogleApiClient stand-in), which is the person
 * signed in; the account has no picture, so the person's image has no address.
 */
public final class Plus {

    /** The API to add to a client. */
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Plus.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());

    /** The basic profile scope. */
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("profile");

    /** The people API. */
    public static final People PeopleApi = new People();

    /** The account API. */
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    /** A person's profile. */
    public interface Person {
        Image getImage();
    }

    /** A profile image. */
    public interface Image {
        String getUrl();
    }

    public static final class People {
        /** The signed-in person, or null when the client signed in to no account. */
        public Person getCurrentPerson(GoogleApiClient client) {
            if (client.getAccount() == null) {
                return null;
            }
            return new Person() {
                @Override
                public Image getImage() {
                    return new Image() {
                        @Override
                        public String getUrl() {
                            return null;
                        }
                    };
                }
            };
        }
    }

    public static final class Account {
        /** Forgets the client's account. */
        public void clearDefaultAccount(GoogleApiClient client) {
            client.clearDefaultAccountAndReconnect();
        }

        /** The signed-in account's name (its e-mail), or null when the client signed in to none. */
        public String getAccountName(GoogleApiClient client) {
            android.accounts.Account account = client.getAccount();
            return account == null ? null : account.name;
        }
    }
}
