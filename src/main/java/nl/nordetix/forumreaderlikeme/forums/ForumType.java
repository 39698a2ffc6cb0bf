/*
 * Supported forum kinds; the ForumType setting must name one, in any case.
 */
package nl.nordetix.forumreaderlikeme.forums;

public enum ForumType
{
    MINECRAFTFORUM_NET, EASYDISCUSS;
}
