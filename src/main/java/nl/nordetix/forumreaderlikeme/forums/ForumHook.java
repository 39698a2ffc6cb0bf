/*
 * Base for forum readers: it holds the page link and the plugin, and defines check, which takes
 * the handled-name list and returns the list to keep.
 */
package nl.nordetix.forumreaderlikeme.forums;

import java.util.List;

import nl.nordetix.forumreaderlikeme.ForumReaderLikeMe;

public abstract class ForumHook
{
    protected final String link;
    protected ForumReaderLikeMe plugin;

    public abstract List<String> check(List<String> added);

    public ForumHook(String link, ForumReaderLikeMe main)
    {
        this.link = link;
        this.plugin = main;
    }
}
