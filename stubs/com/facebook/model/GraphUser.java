// Stand-in for the Facebook SDK's GraphUser: only used as a parameter type.
package com.facebook.model;

public interface GraphUser {
}
