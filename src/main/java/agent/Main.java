package agent;

import agent.mib2jni.Agent;

/**
 * Main.java is the entry point.
 */
public class Main {
  public static int counter = 0;

  public Main() {
  }

  /**
   * Passes the command-line arguments to Agent.main unchanged.
   */
  public static void main (String[] args) {
    // Starts the Agent.
    Agent.main(args);
  }
}
