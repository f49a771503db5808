/*
 * Holds one shared credential and password plus a session token per module, and reaches each
 * module's server with HttpURLConnection by appending an endpoint name to the module's url.
 * loadConfig and signIn parse JSON replies with Gson straight into the metadata's ForumModule
 * objects, so every holder of those objects sees the new config and user. signOut sends the stored
 * token and drops it whatever the outcome.
 */
package com.wellaren.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellaren.data.forum.ForumConfig;
import com.wellaren.data.forum.ForumModule;
import com.wellaren.data.forum.ForumUser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Talks to each forum module's server over HTTP with the session's credential and password.
 */
public class ForumSession {

	public String credential;
	public String password;

	/**
	 * The metadata's own objects, indexed by id; with a duplicate id the later module wins.
	 */
	private final Map<Long, ForumModule> modules = new HashMap<Long, ForumModule>();
	/** The server's session token of each signed-in module. */
	private final Map<Long, String> tokens = new HashMap<Long, String>();
	private final Gson gson = new Gson();

	public ForumSession(List<ForumModule> forumModules) {
		for (ForumModule module : forumModules)
			modules.put(module.id, module);
	}

	public ForumModule getModule(long moduleId) {
		// Null for an id not in the metadata.
		return modules.get(moduleId);
	}

	public boolean hasCredential() {
		return !TextUtils.isEmpty(credential);
	}

	public void setCredential(String credential, String password) {
		this.credential = credential;
		this.password = password;
	}

	public void loadConfig(long moduleId) throws IOException {
		ForumModule module = getModule(moduleId);
		// No form is given, so this is a GET; an error status makes getInputStream throw before
		// the old config is replaced.
		module.config = gson.fromJson(read(open(module, "config", null, null)), ForumConfig.class);
	}

	/**
	 * Signs in with the session's credential and password; without a credential nobody is signed in.
	 * A refused sign-in throws.
	 */
	public void signIn(long moduleId) throws IOException {
		if (!hasCredential())
			return;
		ForumModule module = getModule(moduleId);
		// URL-encoded form body; a null password is sent empty, e.g. name=mina&password=.
		String form = "name=" + URLEncoder.encode(credential, "UTF-8") + "&password="
				+ URLEncoder.encode(password == null ? "" : password, "UTF-8");
		HttpURLConnection connection = open(module, "signin", form, null);
		// A refusal arrives as an error status and throws here, before either the user or the
		// token changes.
		module.user = gson.fromJson(read(connection), ForumUser.class);
		// Null when the reply carries no Session-Token header.
		tokens.put(moduleId, connection.getHeaderField("Session-Token"));
	}

	/**
	 * Ends the module's session on the server; true when the server ended it.
	 */
	public boolean signOut(long moduleId) {
		try {
			// remove() runs before the request, so the token is gone even if the call fails. The
			// empty form still makes this a POST, and opening the input stream is what sends it
			// and waits for the status.
			open(getModule(moduleId), "signout", "", tokens.remove(moduleId)).getInputStream().close();
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	private HttpURLConnection open(ForumModule module, String path, String form, String token) throws IOException {
		// Plain concatenation, so the module url must end in a slash for paths such as signin.
		HttpURLConnection connection = (HttpURLConnection) new URL(module.url + path).openConnection();
		if (token != null)
			connection.setRequestProperty("Session-Token", token);
		if (form != null) {
			// doOutput turns the request into a POST.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
		}
		return connection;
	}

	private static String read(HttpURLConnection connection) throws IOException {
		try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
			// With the \A delimiter the whole body is one token; an empty body has none and gives
			// "".
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		}
	}
}
