/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry here): reads the
 * database once as JSON over HTTP, the way the service's REST endpoint serves it (<url>.json).
 */
package com.google.firebase.database;

/**
 * Unlike Firebase's, this carries no code or message.
 */
public class DatabaseError {
}
