/*
 * Keeps forum threads as xml files in the thread directory, post text and graph files in the post
 * directory, and a ForumIndex of forum and thread ids. Reads go through threadsByForum, a
 * per-forum cache of ForumGroup lists that loadThreadsForForum fills from the index rows on a
 * miss. addPost, deletePost and updatePostText change the cached thread, rewrite its xml file
 * through ForumThreadJournal and update the index. Post and thread ids come from counters seeded
 * on first use from the highest file number on disk. The public methods, except getFirstPost,
 * addPost, deletePost and updatePostText, are synchronized on the instance; those four take the
 * same lock through getThread or a synchronized block.
 */
package com.torrorix.forum.database;

import com.torrorix.forum.ForumGroup;
import com.torrorix.d.article.FileArticleSource;
import com.torrorix.d.article.TextArticle;
import com.torrorix.forum.graph.CachedGraph;
import com.torrorix.forum.graph.GraphSource;
import com.torrorix.forum.model.GraphDateComparator;
import com.torrorix.forum.model.GraphInfo;
import com.torrorix.forum.model.SimpleGraphParams;
import com.torrorix.xml.journal.ForumThreadJournal;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
Stores forum threads as xml files, one file per thread named after the thread id, and caches the
loaded threads per forum id. An index of the posts is kept to find the threads of a forum.
*/
public final class ForumXmlThreadDatabase
{
    /**
     * The same logger name is used by YahooForumFileDatabase, so both classes log to one logger.
     */
    private static final Logger logger = Logger.getLogger("com.torrorix.forum.forumDatabase");
    /**
     * Lowest id handed out: initialiseId starts counting from it, and readAllThreads skips thread
     * files numbered below it.
     */
    private static int firstId = 1;
    /**
     * Each counter holds the next id to return; the firstId set in the constructor is replaced
     * when the matching flag is first found false.
     */
    private int threadIdCounter;
    private int postIdCounter;
    private boolean threadIdInitialised;
    private boolean postIdInitialised;
    private final ForumDirectoryConfig storage; //location of xml files
    private final ForumIndex index; //a list of interesting elements from every post used as a quick index
    /**
     * Forum id to a List of ForumGroup. A missing key means the forum is not cached, so the next
     * read reloads it from the index; removeThreadFromMap drops the key when a forum's list
     * becomes empty.
     */
    private Map threadsByForum;

    public ForumXmlThreadDatabase(ForumDirectoryConfig forumStorage)
    {
        this.storage = forumStorage;
        this.index = new ForumIndex(forumStorage);
        logger.entering("ForumXMLThreadDatabase", "init");
        this.threadIdCounter = firstId;
        this.postIdCounter = firstId;
        threadIdInitialised = false;
        postIdInitialised = false;
        this.threadsByForum = new HashMap();
        logger.exiting("ForumXMLThreadDatabase", "init");
    }

    /**
     * Thread ids are read lazily from the highest numbered xml file in the thread directory, so the
     * first call scans the disk. Later calls only increment, and an id is never given back even if
     * the post using it fails to save.
     */
    private synchronized int nextThreadId()
    {
        if (!threadIdInitialised)
        {
            // For example, files 7.xml and 12.xml seed the counter with 13, and an empty directory
            // leaves it at firstId.
            threadIdCounter = initialiseId(storage.getJournalThreadDir(), new XmlFileFilter(this));
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE,
                            "ForumXMLThreadDatabase",
                            "nextThreadId",
                            "Thread file number intialised to: " + threadIdCounter);
            }
            threadIdInitialised = true;
        }
        return threadIdCounter++; //use counter post increment
    }

    /**
     * Post ids come from the text and graph files in the post directory. A post with only a text
     * file, or only a graph file, still reserves its number.
     */
    private synchronized int nextPostId()
    {
        if (!postIdInitialised)
        {
            // PostFileFilter counts both graph and text files, so the highest number of either
            // kind sets the next post id.
            postIdCounter = initialiseId(storage.getJournalPostDir(), new PostFileFilter(this));
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, "ForumXMLThreadDatabase", "nextPostId", "Post file number intialised to: " + postIdCounter);
            }
            postIdInitialised = true;
        }
        return postIdCounter++; //use counter post increment
    }

    public final synchronized List getForumIds()
    {
        // An empty index list is taken as a missing index and triggers a full rebuild from the
        // thread files.
        List uniqueForumIds = index.getForumIds();
        if (uniqueForumIds.isEmpty())
        {
            //read all thread files and rebuild the index
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, "ForumXMLThreadDatabase", "forumsIdsPostedTo", "Rebuilding the index file");
            }
            // Forum id to all posts of that forum's threads; threads with no posts or unreadable
            // files add nothing.
            Map forumsMap = readAllThreads();
            if (!forumsMap.isEmpty())
            {
                // The index is written and then read back, so the returned ids come from the
                // rebuilt index; with no posts the empty list is returned unchanged.
                index.writeIndex(forumsMap);
                uniqueForumIds = index.getForumIds();
            } else
            {
                if (logger.isLoggable(Level.FINE))
                {
                    logger.logp(Level.FINE, "ForumXMLThreadDatabase", "forumsIdsPostedTo", "No posts found");
                }
            }
        }
        return uniqueForumIds;
    }

    public final synchronized boolean hasThread(String forumId, int threadId)
    {
        // Answers from the index alone, without loading or reading any thread file.
        return index.containsRow(forumId, threadId);
    }

    /**
     * The cache is filled per forum on the first miss. A thread matches when its count equals
     * threadId, which is the thread id given to its posts in addPost.
     */
    public final synchronized ForumGroup getThread(String forumId, int threadId) throws Exception
    {
        if (!threadsByForum.containsKey(forumId))
        {
            // The key is still absent after loading when the index has no rows for the forum or no
            // thread file of it could be read.
            loadThreadsForForum(forumId);
            if (!threadsByForum.containsKey(forumId))
            {
                throw new Exception("Forum thread not found for, forumId=" + forumId + "threadId=" + threadId);
            }
        }
        List threads = (List) threadsByForum.get(forumId);
        if (threads.isEmpty())
        {
            throw new Exception("Forum thread not found for, forumId=" + forumId + "threadId=" + threadId);
        }
        ForumGroup thread = null;
        for (Iterator iterator = threads.iterator(); iterator.hasNext(); )
        {
            ForumGroup forumGroup = (ForumGroup) iterator.next();
            // Linear scan; the first thread whose count matches wins.
            if (forumGroup.getCount() == threadId)
            {
                thread = forumGroup;
                break;
            }
        }
        if (thread == null)
        {
            throw new Exception("Forum thread not found for, forumId=" + forumId + "threadId=" + threadId);
        }
        return thread;
    }

    public final GraphInfo getFirstPost(String forumId, int threadId) throws Exception
    {
        // Throws when the forum or thread is unknown, before the empty-post check below.
        ForumGroup thread = getThread(forumId, threadId);
        List posts = thread.getPosts();
        if (posts.isEmpty())
        {
            throw new Exception("No posts for threadId=" + threadId);
        } else
        {
            // The list returned by getPosts is sorted in place here, outside the lock, and the
            // post returned is whichever sorts first under GraphDateComparator(false).
            Collections.sort(posts, new GraphDateComparator(false));
            return (GraphInfo) posts.get(0);
        }
    }

    /**
     * Posts are matched on the post id, which addPost sets.
     */
    public final synchronized GraphInfo getPost(String forumId, int threadId, int postId) throws Exception
    {
        // getThread throws for an unknown thread, and this method throws when no post of that
        // thread has the post id.
        ForumGroup thread = getThread(forumId, threadId);
        List posts = thread.getPosts();
        GraphInfo post = null;
        for (Iterator iterator = posts.iterator(); iterator.hasNext(); )
        {
            GraphInfo forumPost = (GraphInfo) iterator.next();
            if (forumPost.getPostId() == postId)
            {
                post = forumPost;
                break;
            }
        }
        if (post == null)
        {
            throw new Exception("Forum post not found for, forumId=" + forumId + ", threadId=" + threadId + ", postId=" + postId);
        }
        return post;
    }

    public final synchronized List getPosts(String forumId)
    {
        if (!threadsByForum.containsKey(forumId))
        {
            loadThreadsForForum(forumId);
            if (!threadsByForum.containsKey(forumId))
            {
                // Unlike getThread, an unknown forum gives a new empty list rather than an
                // exception.
                return new ArrayList();
            }
        }
        List posts = new ArrayList();
        // Posts come thread by thread in the cache list order, and the list holds the cached
        // GraphInfo objects themselves.
        for (Iterator iterator = ((List) threadsByForum.get(forumId)).iterator(); iterator.hasNext();)
        {
        	ForumGroup thread = (ForumGroup) iterator.next();
            posts.addAll(thread.getPosts());
        }
        return posts;
    }

    /*
    Adding a new post:
           i.	assign a post id, and a thread id when the post starts a new thread
           ii.	write the post text and graph files
           iii.	add the post to a new thread or to its existing thread and save the thread file
           iv.	add the post to the index
     */

    public final void addPost(String forumId, GraphInfo newPost) throws Exception
    {
        // The post id is taken before anything is written, so a failing add still consumes it; a
        // thread id of 0 marks a post that starts a new thread.
        newPost.setPostId(nextPostId());
        boolean isNewThread = false;
        if (newPost.getThreadId() == 0) {
            newPost.setThreadId(nextThreadId());
            isNewThread = true;
        }
        try
        {
            // The text and graph files are written outside the lock, each under its own post id
            // from the synchronized counter.
            int postSize = writePostText(newPost);
            int graphSize = 0;
            GraphSource graphSource = newPost.getSource();
            if (!graphSource.isEmpty())
            {
                // The graph file is named from the post directory and post id, and its length is
                // read before the check; a missing file has length 0.
                File attachment = graphSource.getOutputFile(CachedGraph.buildPath(storage.getJournalPostDir(), newPost.getPostId()));
                graphSize = (int) attachment.length();
                if (!attachment.exists() || attachment.length() == 0L)
                {
                    throw new Exception("Failed to create graph file " + attachment.getAbsolutePath());
                }
            }
            // The cache, thread file and index are changed under one lock so readers never see the
            // cache and index out of step.
            synchronized (this)
            {
                SimpleGraphParams simpleGraphParams = new SimpleGraphParams(storage.getJournalPostDir(), newPost.getThreadId(), newPost.getPostId(), newPost.getTitle(), newPost.getAuthor(), newPost.getDate(), postSize, graphSize);
                // The stored post is rebuilt from the post directory and the sizes just measured,
                // not taken from newPost.
                GraphInfo post = new GraphInfo(simpleGraphParams);
                ForumGroup thread = null;
                if (isNewThread){
                    thread = new ForumGroup(forumId, post.getThreadId(), post);
                    // The new thread goes straight into the cache; getThread is not called, so the
                    // forum's other threads are not loaded here.
                    addThreadToMap(forumId, thread);
                }else{
                    // With an existing thread id, updateThread appends the post and throws through
                    // getThread if the thread is not found, which lands in the catch below.
                    thread = updateThread(forumId, post, "add");
                }
                saveThread(thread);
                // The index row is added last, after the thread file is saved.
                index.addRow(forumId, post);
            }
        }
        catch (Exception exception)
        {
            // Any failure is logged at SEVERE and rethrown as a new Exception carrying only the
            // message; files written before the failure stay on disk.
            String errMessage = "Failed to add post" + " - " + exception.getMessage();
            logger.logp(Level.SEVERE, "ForumXMLThreadDatabase", "addPost", errMessage);
            throw new Exception(errMessage);
        }
    }

    public final void deletePost(String forumId, GraphInfo post) throws Exception
    {
        try
        {
            synchronized (this)
            {
                // The index is changed before the cache and thread file, and no text or graph file
                // is removed by this method.
                index.replaceRows(forumId, post);
                // A post id with no match leaves the posts as they were, yet the thread is still
                // rebuilt, re-sorted and saved.
                ForumGroup thread = updateThread(forumId, post, "delete");
                saveThread(thread);
            }
        }
        catch (Exception exception)
        {
            String errMessage = "Failed to delete post, error was: " + exception.getMessage();
            logger.logp(Level.SEVERE, "ForumXMLThreadDatabase", "deletePost", errMessage);
            throw new Exception(errMessage);
        }
    }

    /*
    Updating the post text deletes the text file of the stored post, writes the new text file,
    copies the title and text into the stored post and saves its thread
     */
    public final void updatePostText(String forumId, GraphInfo editedPost, GraphInfo storedPost) throws Exception
    {
        try
        {
            synchronized (this)
            {
                //delete the old file
                File attachment = new File(FileArticleSource.buildPath(storage.getJournalPostDir(), storedPost.getPostId()));
                if (attachment.exists())
                {
                    attachment.delete();
                }
                //create a new forum text file
                TextArticle newText = editedPost.article;
                // Empty edited text writes no file, which leaves the post with no text file at all
                // after the delete above.
                writePostText(editedPost);
                if (!storedPost.getTitle().equals(editedPost.getTitle()))
                {
                    storedPost.setTitle(editedPost.getTitle());
                }
                // The stored post's article is swapped for the edited one, so the cached post and
                // the saved thread show the new text.
                storedPost.article = newText;
                // The thread is found by storedPost's thread id, so storedPost must carry the thread
                // id.
                saveThread(getThread(forumId, storedPost.getThreadId()));
            }
        }
        catch (Exception exception)
        {
            String errMessage = "Failed to update post text, error was: " + exception.getMessage();
            logger.logp(Level.SEVERE, "ForumXMLThreadDatabase", "updatePostText", errMessage);
            throw new Exception(errMessage);
        }
    }

    //Reloads the threads of a forum from the thread files listed in the index
    private void loadThreadsForForum(String forumId)
    {
        // Removing the entry first means a forum whose thread files all fail to read ends with no
        // key, which getThread and getPosts treat as unknown.
        threadsByForum.remove(forumId);
        List posts = index.getUniqueRows(forumId);
        if (!posts.isEmpty())
        {
            ForumThreadJournal threadJournal;
            ForumGroup thread;
            for (Iterator iterator1 = posts.iterator(); iterator1.hasNext();)
            {
                ForumIndexRow indexRow = (ForumIndexRow) iterator1.next();
                int threadId = indexRow.getThreadIdValue();
                // Each index row names a thread id, and the thread is read from its xml file in
                // the thread directory.
                threadJournal = new ForumThreadJournal(threadFilePath(threadId), storage.getJournalPostDir());
                try
                {
                    thread = threadJournal.readThread();
                    if (thread != null)
                    {
                        addThreadToMap(forumId, thread);
                    }
                }
                catch (Exception exception)
                {
                    // A thread file that fails to read is logged and skipped, and the remaining
                    // threads still load.
                    logger.logp(Level.SEVERE, "ForumXMLThreadDatabase", "readThreadsUsingIndexFile", "Error reading posts using index file: " + exception.getMessage());
                }
            }
        }
    }

    /**
     * Writes the post text to a file named by the post id and checks the byte count. Empty
     * text writes no file and returns 0. The long length is cast to int.
     */
    private int writePostText(GraphInfo post) throws Exception
    {
        TextArticle newText = post.article;
        int postSize = (int) newText.getLength();
        if (postSize > 0)
        {
            File attachment = newText.writeToFile(FileArticleSource.buildPath(storage.getJournalPostDir(), post.getPostId()));
            // The check compares the file length with the text's bytes in the platform default
            // charset, while the returned size is getLength.
            if (!attachment.exists() || attachment.length() != newText.getText().getBytes().length)
            {
                throw new Exception("Failed to create file: " + attachment.getAbsolutePath());
            }
        }
        return postSize;
    }

    /**
     * An action of "add", in any case, appends the post; any other value removes the post with the
     * same post id.
     */
    private ForumGroup updateThread(String boardId, GraphInfo newPost, String action) throws Exception
    {
        ForumGroup thread = getThread(boardId, newPost.getThreadId());
        List posts = thread.getPosts();
        if (action.equalsIgnoreCase("add"))
        {
            posts.add(newPost);
        }else{
            boolean isFound = false;
            // The index starts at -1 and is raised before each element, so on a match it equals
            // that element's position.
            int foundPostIndex = -1;
            Iterator iterator = posts.iterator();
            while (iterator.hasNext())
            {
                foundPostIndex++;
                GraphInfo forumPost = (GraphInfo) iterator.next();
                if (forumPost.getPostId() == newPost.getPostId())
                {
                    isFound = true;
                    break;
                }
            }
            if (isFound)
            {
                try
                {
                    // foundPostIndex is an int, so this removes by position, not by object.
                    posts.remove(foundPostIndex);
                }
                catch (Exception exception)
                {
                    logger.logp(Level.SEVERE,
                                "ForumXMLThreadDatabase",
                                "updateThread",
                                "Failed remove post, post= " + newPost.getThreadId() + ", at pos=" + foundPostIndex + ", error= " + exception.getMessage());
                }
            }
        }
        // The posts are re-sorted with GraphDateComparator.REVERSED after every add or delete.
        Collections.sort(posts, GraphDateComparator.REVERSED);
        ForumGroup newThread = new ForumGroup(boardId, newPost.getThreadId(), posts);
        removeThreadFromMap(boardId, thread);
        // The old thread is taken out and the rebuilt one appended, so the thread moves to the end
        // of the forum's list; if it was the forum's only thread, the key is dropped and created
        // again in between.
        addThreadToMap(boardId, newThread);
        return newThread;
    }

    private void saveThread(ForumGroup thread)
    {
        // The file is chosen by the thread's count, which serves as the thread id in
        // threadFilePath.
        ForumThreadJournal threadJournal = new ForumThreadJournal(threadFilePath(thread.getCount()), storage.getJournalPostDir());
        threadJournal.writeThread(thread);
    }

    private void removeThreadFromMap(String forumId, ForumGroup thread)
    {
        if (threadsByForum.containsKey(forumId))
        {
            List threads = (List) threadsByForum.get(forumId);
            boolean isFound = false;
            int foundThreadIndex = -1;
            Iterator iterator = threads.iterator();
            while (iterator.hasNext())
            {
                foundThreadIndex++;
                ForumGroup loopThread = (ForumGroup) iterator.next();
                // Threads are matched by count, so the removed entry may be a different object
                // from the one passed in.
                if (loopThread.getCount() == thread.getCount())
                {
                    isFound = true;
                    break;
                }
            }
            if (isFound)
            {
                try
                {
                    // Removes by position; the index is counted as in updateThread.
                    threads.remove(foundThreadIndex);
                    if (threads.isEmpty())
                    {
                        // Dropping the emptied forum lets the next read reload it from the index.
                        threadsByForum.remove(forumId);
                    }
                }
                catch (Exception exception)
                {
                    logger.logp(Level.SEVERE,
                                "ForumXMLThreadDatabase",
                                "deleteThreadFromThreadMap",
                                "Failed remove thread, threadId= " + thread.getCount() + ", at pos=" + foundThreadIndex + ", error= " + exception.getMessage());
                }
            }
        }
    }

    private void addThreadToMap(String forumId, ForumGroup newThread)
    {
        List threads;
        if (threadsByForum.containsKey(forumId))
        {
            threads = (List) threadsByForum.get(forumId);
        } else
        {
            threads = new ArrayList();
            threadsByForum.put(forumId, threads);
        }
        // No duplicate check: the thread is appended even if one with the same count is already
        // listed.
        threads.add(newThread);
    }

    /**
     * For example, thread 42 maps to <journalThreadDir>/42.xml. Thread files live in the thread
     * directory, not the post directory.
     */
    private String threadFilePath(int threadId)
    {
        return storage.getJournalThreadDir() + File.separatorChar + threadId + ".xml";
    }

    private int initialiseId(String dirPath, FileFilter fileFilter)
    {
        int nextId = firstId;
        File dir = new File(dirPath);
        File files[] = dir.listFiles(fileFilter);
        for (int i = 0; i < files.length; i++)
        {
            File nextFile = files[i];
            try
            {
                // Names that don't parse as a number are logged and skipped, and the scan goes on.
                int currentId = extractFileNumber(nextFile);
                // For example, with nextId 1 and files 3.xml and 9.xml, nextId becomes 4 and then
                // 10.
                if (currentId >= nextId)
                {
                    nextId = currentId + 1;
                }
            }
            catch (Exception exception)
            {
                logger.logp(Level.SEVERE,
                            "ForumXMLThreadDatabase",
                            "initialiseId",
                            "Error extracting number from the file= " + nextFile.getAbsolutePath() + ", error= " + exception.getMessage());
            }
        }

        return nextId;
    }

    private static int extractFileNumber(File file) throws Exception
    {
        String fileName = file.getName();
        // Returns on the first dot-separated token: "42.xml" gives 42, "abc.xml" throws
        // NumberFormatException, and a name of only dots has no tokens and reaches the throw
        // below.
        for (StringTokenizer stringTokenizer = new StringTokenizer(fileName, "."); stringTokenizer.hasMoreTokens();)
        {
            String nextToken = stringTokenizer.nextToken();
            return Integer.parseInt(nextToken);
        }
        throw new Exception("Insufficient tokens");
    }

    private Map readAllThreads()
    {
        Map postsMap = new HashMap();
        File dir = new File(storage.getJournalThreadDir());
        File files[] = dir.listFiles(new XmlFileFilter(this));
        for (int i = 0; i < files.length; i++)
        {
            File threadFile = files[i];
            try
            {
                int fileNumber = extractFileNumber(threadFile);
                // A file such as 0.xml is below firstId and is skipped without being read.
                if (fileNumber >= firstId)
                {
                    ForumThreadJournal threadJournal = new ForumThreadJournal(threadFile.getAbsolutePath(), storage.getJournalPostDir());
                    try
                    {
                        ForumGroup thread = threadJournal.readThread();
                        if (thread != null)
                        {
                            List posts = thread.getPosts();
                            if (!posts.isEmpty())
                            {
                                // Posts are grouped under the thread's name, which is taken as the
                                // forum id.
                                String forumId = thread.getName();
                                List postList;
                                if (postsMap.containsKey(forumId))
                                {
                                    postList = (List) postsMap.get(forumId);
                                } else
                                {
                                    postList = new ArrayList();
                                    postsMap.put(forumId, postList);
                                }
                                postList.addAll(posts);
                            }
                        }
                    }
                    catch (Exception exception)
                    {
                        // The inner catch covers files that fail to read, the outer one names that
                        // fail to parse, and both skip the file.
                        logger.logp(Level.SEVERE, "ForumXMLThreadDatabase", "readAllThreads", "Error reading the journal thread file: " + threadFile.getAbsolutePath() + ", error= " + exception.getMessage());
                    }
                }
            }
            catch (Exception exception)
            {
                logger.logp(Level.SEVERE,
                            "ForumXMLThreadDatabase",
                            "readAllThreads",
                            "Error extracting number from the file: " + threadFile.getAbsolutePath() + ", error= " + exception.getMessage());
            }
        }

        return postsMap;
    }
}
