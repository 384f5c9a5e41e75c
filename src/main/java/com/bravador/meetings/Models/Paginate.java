/*
 * Keeps paging state: the page to request, starting at 1, and the total page count the server
 * reports; increasePage advances one page per call.
 */
package com.bravador.meetings.Models;

public class Paginate {
    private int currentPage = 1;
    private int total_pages;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void increasePage() {
        currentPage++;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }
}
